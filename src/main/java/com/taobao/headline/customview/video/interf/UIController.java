/*
 * Contract for a video controller overlay: bind a player, attach and detach views, show or hide,
 * and reflect play and full-screen state.
 */
package com.taobao.headline.customview.video.interf;

import android.view.ViewGroup;

public interface UIController {

    void setPlayerController(IPlayerController player);

    void attachToParent(ViewGroup parent);

    void detachedFromParent();

    void show();

    void hide();

    void toggle();

    void setPlayState(boolean start);

    void setFullScreenState(boolean isFullScreen);

    void resetViews();
}
