/*
 * Callback that HomeFragment calls when a refresh-end event reaches it.
 */
package com.taobao.android.headline.home;

public interface IRefreshListener {
    void onEnd();
}
