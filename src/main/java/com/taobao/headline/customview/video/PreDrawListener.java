/*
 * One-shot pre-draw hook that, on the next frame, places a ScrollableVideoView's video at the
 * rect's left/top and starts playing the given path.
 */
package com.taobao.headline.customview.video;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ScrollableVideoView view;
    final ViewTreeObserver observer;
    final Rect rect;
    final String videoPath;

    PreDrawListener(ScrollableVideoView view, ViewTreeObserver observer, Rect rect, String videoPath) {
        this.view = view;
        this.observer = observer;
        this.rect = rect;
        this.videoPath = videoPath;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first, so the positioning and start happen once, not on every frame.
        observer.removeOnPreDrawListener(this);
        view.updateVideoLocation(rect.left, rect.top);
        // mVideoView is null when releaseVideo came first; then nothing plays.
        if (view.mVideoView != null) {
            view.mVideoView.startPlayVideo(videoPath);
        }
        // Returning false cancels the current draw so the next frame is drawn with the video at
        // its new position.
        return false;
    }
}
