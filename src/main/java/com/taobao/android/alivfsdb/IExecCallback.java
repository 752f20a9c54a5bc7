/*
 * Receives the AliDBExecResult of an executed statement through onExecDone.
 */
package com.taobao.android.alivfsdb;

public interface IExecCallback {
    void onExecDone(AliDBExecResult result);
}
