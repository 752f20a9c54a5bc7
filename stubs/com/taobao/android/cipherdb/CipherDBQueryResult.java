// Stand-in for the encrypted-DB SDK's query result: the rows, or the error.
package com.taobao.android.cipherdb;

import android.database.Cursor;

public class CipherDBQueryResult {
    public CipherDBError cipherDBError;
    public Cursor cipherResultSet;
}
