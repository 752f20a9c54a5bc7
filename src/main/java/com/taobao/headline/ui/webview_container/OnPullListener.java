/*
 * Receives ScrollableView's release events: onPullDown after a pull past the header, onPullUp
 * after a pull past the footer.
 */
package com.taobao.headline.ui.webview_container;

public interface OnPullListener {

    public void onPullDown();
    public void onPullUp();

}
