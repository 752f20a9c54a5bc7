/*
 * Marks the FastVideoView finished when the MediaPlayer reports completion, then forwards the
 * event to the view's optional completion listener.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final FastVideoView view;

    CompletionListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    /**
     * Both states are set to 5 before the outer listener runs, so that listener already sees the
     * finished state when it queries the view.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.view.mCurrentState = 5;
        this.view.mTargetState = 5;
        if (this.view.mOnCompletionListener != null) {
            this.view.mOnCompletionListener.onCompletion(mediaPlayer);
        }
    }
}
