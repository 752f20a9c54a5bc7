package com.taobao.headline.customview.video.interf;

/**
 * The player as its UIController drives it: play state, position (ms), buffering (percent) and
 * full screen.
 */
public interface IPlayerController {

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int pos);

    boolean isPlaying();

    int getBufferPercentage();

    void toggleFullScreen();
}
