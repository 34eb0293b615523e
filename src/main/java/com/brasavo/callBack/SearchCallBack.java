/*
 * Single-method callback that passes one boolean success flag to its implementer.
 */
package com.brasavo.callBack;

public interface SearchCallBack {
     void response(boolean success);
}
