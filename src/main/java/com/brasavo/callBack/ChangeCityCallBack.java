/*
 * Reports to its implementer whether the city list loaded; ChangeCityFragment calls it with the
 * outcome.
 */
package com.brasavo.callBack;

public interface ChangeCityCallBack {
     void response(boolean success);
}
