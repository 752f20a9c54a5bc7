package com.taobao.headline.tab.home;

/**
 * Notified when a RereshEndEvent reaches HomeFragment while it is resumed.
 */
public interface IRefreshListener {
    void onEnd();
}
