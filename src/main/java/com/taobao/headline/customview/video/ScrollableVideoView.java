/*
 * Container that lays a CustomVideoView over a rectangle given in window coordinates. showVideo
 * creates the child once and configures it from the stored settings, or reuses it after releasing
 * its surface. It then sizes the child to the rect and offsets it by this container's own window
 * top. That top is cached in onLayout. While it is still 0, placement and playback wait for the
 * next pre-draw pass. releaseVideo detaches the callbacks and drops the child, so the next
 * showVideo builds a fresh one.
 */
package com.taobao.headline.customview.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.headline.customview.video.callback.OnScreenChangeCallback;
import com.taobao.headline.customview.video.callback.OnVideoCloseCallback;
import com.taobao.headline.customview.video.impl.DefaultControllerGenerator;
import com.taobao.headline.customview.video.impl.DefaultUIController;
import com.taobao.headline.customview.video.interf.UIController;

public class ScrollableVideoView extends FrameLayout {

    private boolean mDisableClick;

    private boolean mUseCloseView;

    private OnVideoCloseCallback mOnVideoCloseCallback;

    private OnScreenChangeCallback mOnScreenChangeCallback;

    private UIController mUIController;

    /**
     * Package-visible so PreDrawListener can check and start it; null between releaseVideo and the
     * next showVideo.
     */
    CustomVideoView mVideoView;

    /**
     * This container's y position in the window; 0 means "not measured yet".
     */
    private int mTop = 0;

    public ScrollableVideoView(Context context) {
        super(context);
    }

    public ScrollableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caches the window y once. If the container really sits at window y 0, the value stays 0 and
     * is looked up again on every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(mTop == 0){
            int[] location=new int[2];
            getLocationInWindow(location);
            mTop = location[1];
        }
    }

    /**
     * Shows the video at rect, which is in window coordinates. The stored callbacks, click flag,
     * close view and controller are applied only when the child is first created, so setters
     * called after that do not reach an existing child.
     */
    public void showVideo(final String videoPath, final Rect rect) {
        if (mVideoView == null) {
            mVideoView = new CustomVideoView(getContext());
            if (mUIController == null) {
                mUIController = new DefaultUIController(new DefaultControllerGenerator());
            }
            mVideoView.initController(mUIController);
            mVideoView.setDisableClick(mDisableClick);
            mVideoView.setOnVideoCloseCallback(mOnVideoCloseCallback);
            mVideoView.setOnScreenChangeCallback(mOnScreenChangeCallback);

            if (mUseCloseView) {
                mVideoView.useCloseView();
            }
            addView(mVideoView);
        } else {
            // On reuse, the old surface is released before the same child plays the new path.
            mVideoView.releaseSurface();
        }
        // addView has already given the child FrameLayout params, so the cast holds. Example: rect
        // (10, 200, 330, 380) gives a 320 x 180 child.
        LayoutParams params = (LayoutParams) mVideoView.getLayoutParams();
        params.width = rect.right - rect.left;
        params.height = rect.bottom - rect.top;

        // Without a measured top, the y offset would be wrong, so positioning and playback wait
        // for the next pre-draw, when layout has run and mTop is set.
        if (mTop == 0) {
            final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    updateVideoLocation(rect.left, rect.top);
                    if (mVideoView != null) {
                        mVideoView.startPlayVideo(videoPath);
                    }
                    // Returning false skips the current frame so the first drawn frame already has
                    // the video in place.
                    return false;
                }
            });

        } else {
            // With mTop known, the child is moved and started immediately.
            updateVideoLocation(rect.left, rect.top);
            mVideoView.startPlayVideo(videoPath);
        }
    }

    /**
     * Callbacks are cleared before removal so the detached child cannot call back into the owner.
     * The stored settings are kept for the next showVideo.
     */
    public void releaseVideo() {
        if (mVideoView != null) {
            mVideoView.setOnVideoCloseCallback(null);
            mVideoView.setOnScreenChangeCallback(null);
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    /**
     * Converts a window y into this container's coordinates. For example, window y 500 with mTop
     * 120 places the child at y 380. x is used unchanged.
     */
    public void updateVideoLocation(int x, int y) {
        y -= mTop;
        if (mVideoView != null) {
            mVideoView.setX(x);
            mVideoView.setY(y);
        }
    }

    public void toggleControllerView() {
        if (mVideoView != null) {
            mVideoView.toggleControllerView();
        }
    }

    public void toggleFullscreen() {
        if (mVideoView != null) {
            mVideoView.toggleFullScreen();
        }
    }

    public boolean isFullscreen() {
        return mVideoView != null && mVideoView.isFullScreen();
    }

    public void useCloseView() {
        mUseCloseView = true;
    }

    public void setOnVideoCloseCallback(OnVideoCloseCallback onVideoCloseCallback) {
        mOnVideoCloseCallback = onVideoCloseCallback;
    }

    public void setOnScreenChangeCallback(OnScreenChangeCallback onScreenChangeCallback){
        mOnScreenChangeCallback = onScreenChangeCallback;
    }

    public void setDisableClick(boolean disableClick) {
        mDisableClick = disableClick;
    }

    public void setUIController(UIController uiController) {
        mUIController = uiController;
    }

}
