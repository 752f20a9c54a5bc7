/*
 * Ties a TextureView's surface lifecycle to FastVideoView playback. Each event goes first to the
 * view's optional outer SurfaceTextureListener. When the surface appears, its size is stored, the
 * texture is wrapped in a Surface, and openVideo runs. A size change can resume playback. On
 * destruction, the player and Surface are released unless the outer listener claims the event.
 */
package com.taobao.headline.customview.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {

    final FastVideoView view;

    SurfaceTextureHandler(FastVideoView fastVideoView) {
        super();
        this.view = fastVideoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The outer listener is notified before openVideo, so it sees the new texture before the
        // player is attached.
        if (this.view.mOnSurfaceTextureListener != null) {
            this.view.mOnSurfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
        this.view.mSurfaceWidth = width;
        this.view.mSurfaceHeight = height;
        // openVideo is called only after mSurface is set, because the player renders into this
        // Surface.
        this.view.mSurface = new Surface(surfaceTexture);
        this.view.openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.view.mOnSurfaceTextureListener != null) {
            this.view.mOnSurfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
        this.view.mSurfaceWidth = width;
        this.view.mSurfaceHeight = height;
        // Resumes only when a player exists, the target state is 3 and hasValidSize() accepts the
        // new size; any pending seek is reapplied before start.
        if (this.view.mMediaPlayer != null && this.view.mTargetState == 3 && this.view.hasValidSize()) {
            if (this.view.mSeekWhenPrepared != 0) {
                this.view.seekTo(this.view.mSeekWhenPrepared);
            }
            this.view.start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Unless the outer listener handles it, release the player and the surface
        if (this.view.mOnSurfaceTextureListener == null
                || !this.view.mOnSurfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture)) {
            this.view.release(true);
            if (this.view.mSurface != null) {
                this.view.mSurface.release();
                this.view.mSurface = null;
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, even when the
        // outer listener kept the player alive.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (this.view.mOnSurfaceTextureListener != null) {
            this.view.mOnSurfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }
}
