// Stand-in for the AVFS storage adapter's cursor: reads the rows of a query forward.
package com.taobao.alivfsadapter;

import android.database.Cursor;

public class AVFSDBCursor {
    private final Cursor mCursor;

    AVFSDBCursor(Cursor cursor) {
        mCursor = cursor;
    }

    public boolean next() {
        return mCursor.moveToNext();
    }

    public String getString(int column) {
        return mCursor.getString(column);
    }

    public int getInt(int column) {
        return mCursor.getInt(column);
    }

    public long getLong(int column) {
        return mCursor.getLong(column);
    }

    public byte[] getBlob(int column) {
        return mCursor.getBlob(column);
    }

    public void close() {
        mCursor.close();
    }
}
