/*
 * Records the player's latest buffering percentage on the FastVideoView, where other code can read
 * it.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final FastVideoView view;

    BufferingListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        this.view.mCurrentBufferPercentage = percent;
    }
}
