/*
 * Declares the contract for a video player's control overlay, a hook that builds its views into a
 * ControlViewHolder, and ControlSetting flags choosing which optional buttons appear.
 */
package com.taobao.android.headline.home.tab.video.ui.player.controller;

import android.view.ViewGroup;

import com.taobao.android.headline.home.tab.video.ui.player.IMediaPlayer;

public interface IControl {

    void attachToParent(ViewGroup parent);

    void detachedFromParent();

    void setPlayerController(IMediaPlayer controller);

    void mute(boolean mute);

    void setPlayState(boolean isPlay);

    void setFullScreenState(boolean isFullScreen);

    void resetViews();

    void show();

    void hide();

    void toggle();

    interface ILayoutInflater {
        ControlViewHolder inflater(ViewGroup parent);
    }

    /**
     * Defaults show the fullscreen button and hide the volume switcher and close button.
     */
    class ControlSetting {
        public boolean enableFullScreen = true;

        public boolean enableVolumeSwitcher = false;

        public boolean enableCloseButton = false;
    }
}
