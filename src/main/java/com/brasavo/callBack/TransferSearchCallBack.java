/*
 * Callback that hands its implementer an address string together with a longitude and latitude
 * pair.
 */
package com.brasavo.callBack;

public interface TransferSearchCallBack {
   void response(String addresses , Double lng , Double lat);
}
