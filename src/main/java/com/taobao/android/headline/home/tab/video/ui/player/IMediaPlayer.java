package com.taobao.android.headline.home.tab.video.ui.player;

import android.view.ViewGroup;

/**
 * 播放控制接口：控制栏通过它操作播放器
 */
public interface IMediaPlayer {

    /**
     * @param callerVideoViewContainer the container the view returns to when leaving full screen;
     *                                 null when there is none
     */
    void toggleFullScreen(ViewGroup callerVideoViewContainer);

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();
}
