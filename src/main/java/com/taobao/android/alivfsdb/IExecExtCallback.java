/*
 * Same shape as IExecCallback, but onExecDone is handed an AliDBExecExtResult.
 */
package com.taobao.android.alivfsdb;

public interface IExecExtCallback {
    void onExecDone(AliDBExecExtResult result);
}
