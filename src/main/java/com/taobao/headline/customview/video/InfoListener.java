/*
 * Passes MediaPlayer info events to the FastVideoView's optional info listener.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

    final FastVideoView view;

    InfoListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.view.mOnInfoListener != null) {
            this.view.mOnInfoListener.onInfo(mediaPlayer, what, extra);
        }
        // Always reports the event as handled, even when no outer listener exists.
        return true;
    }
}
