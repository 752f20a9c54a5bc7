/*
 * Handles MediaPlayer errors for a FastVideoView: it puts both states into -1, lets the view's own
 * error listener try first, and shows a toast only as a fallback.
 */
package com.taobao.headline.customview.video;

import android.media.MediaPlayer;
import android.widget.Toast;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final FastVideoView view;

    ErrorListener(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.view.mCurrentState = -1;
        this.view.mTargetState = -1;
        // The toast appears only when there is no outer listener or it returns false, meaning it
        // did not handle the error.
        if (this.view.mOnErrorListener == null || !this.view.mOnErrorListener.onError(mediaPlayer, what, extra)) {
            // A null window token means the view is detached, so no toast is shown for a view that
            // is off screen.
            if (this.view.getWindowToken() != null) {
                Toast.makeText(this.view.getContext(), "无网络，请连接网络后重试!", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
        // completion listener.
        return true;
    }
}
