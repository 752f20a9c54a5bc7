/*
 * Callback that switches feed display status, told whether data was fetched.
 */
package com.taobao.android.headline.home.home.adapter;

public interface IFeedStatusHelper {
    void switchFeedStatus(boolean fetchedData);
}
