/*
 * Callback with hooks at the start and at the end of a screen-mode change.
 */
package com.taobao.headline.customview.video.callback;

public interface OnScreenChangeCallback {
    void onScreenChangeBegin(boolean fullScreen);

    void onScreenChangeFinish(boolean fullScreen);
}
