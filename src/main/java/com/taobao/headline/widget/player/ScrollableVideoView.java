/*
 * Hosts a single RichVideoView inside this FrameLayout and places it over a given rectangle in
 * window coordinates. The rectangle is shifted by mTop, the container's own window y captured
 * during layout. showVideo creates the player lazily with the stored controller, click flag and
 * callbacks, sizes it, and then positions and starts playback. If mTop is not yet known,
 * positioning and playback wait for the next pre-draw; otherwise they happen at once. releaseVideo
 * detaches the player and drops it, so the next showVideo builds a new one.
 */
package com.taobao.headline.widget.player;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.headline.widget.player.controller.DefaultControl;
import com.taobao.headline.widget.player.controller.DefaultControllerInflater;
import com.taobao.headline.widget.player.controller.IControl;

public class ScrollableVideoView extends FrameLayout {
    RichVideoView mVideoView;
    /**
     * Window y of this view, read at layout until it is non-zero; 0 means not known yet, so
     * showVideo defers placement.
     */
    private int mTop = 0;
    private RichVideoView.OnVideoCloseCallback mOnVideoCloseCallback;
    private RichVideoView.OnScreenChangeCallback mOnScreenChangeCallback;

    private boolean mDisableClick;
    private IControl mIControl;

    public ScrollableVideoView(Context context) {
        super(context);
    }

    public ScrollableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // For example, a container laid out at window y 200 stores 200 and is not read again.
        if (mTop == 0) {
            int[] pos = new int[2];
            getLocationInWindow(pos);
            mTop = pos[1];
        }
    }

    public void showVideo(final String url, final Rect position) {
        if (mVideoView == null) {
            mVideoView = new RichVideoView(getContext());
            // The default controller is only built when setUIController gave none, and it is kept
            // for any player made later.
            if (mIControl == null) {
                mIControl = new DefaultControl(new DefaultControllerInflater(null), null);
            }
            mVideoView.initController(mIControl);
            mVideoView.setDisableClick(mDisableClick);
            mVideoView.setOnVideoCloseCallback(mOnVideoCloseCallback);
            mVideoView.setOnScreenChangeCallback(mOnScreenChangeCallback);
            addView(mVideoView);
        } else {
            // An existing player is reused for the new url after its surface is released.
            mVideoView.releaseSurface();
        }
        // The cast holds because addView inside this FrameLayout gives the child
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        lp.width = position.right - position.left;
        lp.height = position.bottom - position.top;

        if (mTop == 0) {
            final ViewTreeObserver observer = getViewTreeObserver();
            // Waiting for the next pre-draw lets onLayout set mTop first; the listener removes
            // itself so it runs once, and returning false cancels that drawing pass.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    updateVideoLocation(position.left, position.top);
                    // releaseVideo may have cleared the player before the pre-draw comes.
                    if (mVideoView != null) {
                        mVideoView.startPlayVideo(url);
                    }
                    return false;
                }
            });
        } else {
            updateVideoLocation(position.left, position.top);
            mVideoView.startPlayVideo(url);
        }
    }

    public void releaseVideo() {
        if (mVideoView != null) {
            // Callbacks are cleared before removal so the dropped player no longer reports to this
            // view's callbacks.
            mVideoView.setOnVideoCloseCallback(null);;
            mVideoView.setOnScreenChangeCallback(null);
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    public void updateVideoLocation(int left, int top) {
        // Window coordinates become coordinates in this view: position top 500 with mTop 200
        // places the player at y 300, while left is used unchanged.
        top -= mTop;
        if (mVideoView != null) {
            mVideoView.setX(left);
            mVideoView.setY(top);
        }
    }

    public void toggleControllerView() {
        if (mVideoView != null) {
            mVideoView.toggleControllerView();
        }
    }

    public void toggleFullscreen() {
        if (mVideoView != null) {
            mVideoView.playerController.toggleFullScreen(null);
        }
    }

    public boolean isFullscreen() {
        return null != mVideoView && mVideoView.isFullScreen();
    }

    /**
     * These setters, like setDisableClick and setUIController, only reach a player created later
     * in showVideo; a current player keeps its old values.
     */
    public void setOnVideoCloseCallback(RichVideoView.OnVideoCloseCallback callback) {
        mOnVideoCloseCallback = callback;
    }

    public void setOnScreenChangeCallback(RichVideoView.OnScreenChangeCallback callback) {
        mOnScreenChangeCallback = callback;
    }

    public void setDisableClick(boolean disableClick) {
        mDisableClick = disableClick;
    }

    public void setUIController(IControl IControl) {
        mIControl = IControl;
    }
}
