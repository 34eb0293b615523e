/*
 * Callback that hands its implementer a line number and a line id, both as strings.
 */
package com.brasavo.callBack;

public interface TransferLineFragmentCallBack {
       void response(String lineNumber,String lineId);
}
