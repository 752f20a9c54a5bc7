package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

/**
 * Sends a generic error through the view's own error path. mErrorListener must be set when this
 * runs.
 */
class ErrorCallbackTask implements Runnable {

    final FastVideoView view;

    ErrorCallbackTask(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    // Reports a generic playback error to the view's error listener.
    @Override
    public void run() {
        this.view.mErrorListener.onError(this.view.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
}
