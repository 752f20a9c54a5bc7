/*
 * Forwards MediaPlayer seek completion to the FastVideoView's optional listener; nothing is
 * recorded on the view itself.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final FastVideoView view;

    SeekCompleteListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (this.view.mOnSeekCompleteListener != null) {
            this.view.mOnSeekCompleteListener.onSeekComplete(mediaPlayer);
        }
    }
}
