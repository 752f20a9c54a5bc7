/*
 * Callback for a video close, passed the userclose flag.
 */
package com.taobao.headline.customview.video.callback;

public interface OnVideoCloseCallback {
    void onClose(boolean userclose);
}
