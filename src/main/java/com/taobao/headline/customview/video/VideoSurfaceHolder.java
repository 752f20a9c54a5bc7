/*
 * SurfaceHolder facade over FastVideoView's Surface: it exposes the view's Surface and video size
 * through the holder API. Callbacks, type, format and canvas methods do nothing. Keep-screen-on is
 * routed through the view's handler, and a fixed size only triggers a relayout.
 */
package com.taobao.headline.customview.video;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

class VideoSurfaceHolder implements SurfaceHolder {

    final FastVideoView view;

    VideoSurfaceHolder(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void addCallback(SurfaceHolder.Callback callback) {
    }

    @Override
    public void removeCallback(SurfaceHolder.Callback callback) {
    }

    @Override
    public boolean isCreating() {
        // Reports true whenever a Surface exists, not only while one is being created.
        return this.view.mSurface != null;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
        // Only asks for a relayout when the view's current size differs from the requested one;
        // nothing is stored here.
        if (!(this.view.getWidth() == width && this.view.getHeight() == height)) {
            this.view.requestLayout();
        }
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
        // Sent as message 1 so ScreenOnHandler applies it on the handler's thread, whichever
        // thread calls this.
        Message message = this.view.mHandler.obtainMessage(1);
        message.arg1 = screenOn ? 1 : 0;
        this.view.mHandler.sendMessage(message);
    }

    @Override
    public Canvas lockCanvas() {
        // No canvas is offered, so nothing can draw into the video surface through this holder.
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect rect) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        // Reports the video size, not the view size, and fills the view's shared mSurfaceFrame in
        // place, so a later call overwrites a rect returned earlier.
        this.view.mSurfaceFrame.set(0, 0, this.view.mVideoWidth, this.view.mVideoHeight);
        return this.view.mSurfaceFrame;
    }

    @Override
    public Surface getSurface() {
        return this.view.mSurface;
    }
}
