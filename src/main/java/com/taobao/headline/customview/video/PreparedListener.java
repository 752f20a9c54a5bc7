/*
 * Reacts to the MediaPlayer becoming prepared: it records state 2, notifies the outer listener,
 * applies any pending seek, and starts playback when the target state is 3.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final FastVideoView view;

    PreparedListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.view.mCurrentState = 2;
        if (this.view.mOnPreparedListener != null) {
            this.view.mOnPreparedListener.onPrepared(mediaPlayer);
        }
        // A pending seek of 0 is treated as "none", so a request to seek to the very start is not
        // replayed here.
        int seekWhenPrepared = this.view.mSeekWhenPrepared;
        if (seekWhenPrepared != 0) {
            this.view.seekTo(seekWhenPrepared);
        }
        // If the video size is still unknown (either side 0), there is nothing to size the surface
        // to, so playback starts straight away when the target is 3.
        if (this.view.mVideoWidth == 0 || this.view.mVideoHeight == 0) {
            if (this.view.mTargetState == 3) {
                this.view.start();
            }
            return;
        }
        // With a known size, playback starts only once hasValidSize() accepts the new fixed size.
        this.view.setFixedSize(this.view.mVideoWidth, this.view.mVideoHeight);
        if (this.view.hasValidSize() && this.view.mTargetState == 3) {
            this.view.start();
        }
    }
}
