package com.taobao.android.alivfsdb;

import android.database.Cursor;

/**
 * The rows of a query, read forward with next(). close() must be called when done: it frees the
 * rows and gives the connection back to the pool.
 */
public class AliResultSet {

    private final Cursor cursor;
    private IResultSetCloseListener closeListener;
    private boolean closed;

    public AliResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setOnCloseListener(IResultSetCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Moves to the next row; false when there is none.
     */
    public boolean next() {
        return cursor.moveToNext();
    }

    public String getString(int column) {
        return cursor.getString(column);
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        cursor.close();
        if (closeListener != null) {
            closeListener.onResultSetClose();
        }
    }
}
