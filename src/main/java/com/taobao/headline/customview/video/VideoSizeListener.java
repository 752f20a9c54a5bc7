/*
 * Updates the FastVideoView's stored video size whenever MediaPlayer reports a change, and resizes
 * the view to match.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final FastVideoView view;

    VideoSizeListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The size is read back from the player rather than taken from the callback arguments.
        this.view.mVideoWidth = mediaPlayer.getVideoWidth();
        this.view.mVideoHeight = mediaPlayer.getVideoHeight();
        // MediaPlayer reports 0 when there is no video track or the size is not known yet, so no
        // resize or layout happens then.
        if (this.view.mVideoWidth != 0 && this.view.mVideoHeight != 0) {
            this.view.setFixedSize(this.view.mVideoWidth, this.view.mVideoHeight);
            this.view.requestLayout();
        }
    }
}
