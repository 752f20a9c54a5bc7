// Stand-in for the encrypted-DB SDK's update result: the error, if any.
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
    public CipherDBError cipherDBError;
}
