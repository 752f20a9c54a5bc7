/*
 * Single no-argument hook, onResultSetClose, called to react when a result set closes.
 */
package com.taobao.android.alivfsdb;

public interface IResultSetCloseListener {
    void onResultSetClose();
}
