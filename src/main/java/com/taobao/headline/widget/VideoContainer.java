/*
 * Reports how much of this container is on screen to one VisibleStateListener: fully visible,
 * partly visible or not visible. A view-tree scroll listener recomputes the state from the global
 * visible rectangle on each scroll change. It passes the state through notifyStateChanged, which
 * filters repeats against currentState. Registration follows both the listener and the window:
 * setting a listener registers at once or, without a root view, waits for onAttachedToWindow.
 * Detaching unregisters, marks registration pending again while a listener is set, and reports not
 * visible.
 */
package com.taobao.headline.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Description : view视频可见状态检测控件
 *
 */
public class VideoContainer extends RelativeLayout {
    private static final String TAG = VideoContainer.class.getSimpleName();
    /**
     * 不可见
     */
    public static final int COMPLETELY_INVISIBLE = 0;
    /**
     * 部分可见
     */
    public static final int PARTIALLY_VISIBLE = 1;
    /**
     * 完全可见
     */
    public static final int COMPLETELY_VISIBLE = 2;
    /**
     * 当前状态
     */
    private int currentState = -1;

    /**
     * Created once in the constructor and reused, so the same instance is the one added to and
     * removed from the observer.
     */
    private ViewTreeObserver.OnScrollChangedListener viewTreeScrollListener;

    /**
     * True when a listener is set but its scroll registration still waits for the next
     * onAttachedToWindow.
     */
    private boolean isPendingToAddScrollListener;

    public VideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoContainer(Context context) {
        this(context, null);
    }

    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        if (viewTreeScrollListener == null) {
            viewTreeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int state = getVisibleState();
                    notifyStateChanged(state);
                }
            };
        }
    }

    /**
     * Not-visible and fully-visible are passed on only when they differ from currentState, while
     * partly-visible is passed on every call, so each scroll step inside the partial range fires
     * again; currentState is updated even when no listener is set.
     */
    private void notifyStateChanged(int state) {
        switch (state) {
            case COMPLETELY_INVISIBLE:
                if (currentState != state) {
                    if (visibleStateListener != null) {
                        visibleStateListener.onViewVisibleState(state);
                    }
                }
                break;
            case PARTIALLY_VISIBLE:
                if (visibleStateListener != null) {
                    visibleStateListener.onViewVisibleState(state);
                }
                break;
            case COMPLETELY_VISIBLE:
                if (currentState != state) {
                    if (visibleStateListener != null) {
                        visibleStateListener.onViewVisibleState(state);
                    }
                }
                break;
            default:
                break;
        }
        currentState = state;
    }

    private void debugVisibleState(int state) {
        switch (state) {
            default:
                break;
        }
    }

    /**
     * 检测view的可见性
     *
     * @return 可见状态
     */
    private int getVisibleState() {
        int state;
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is shown, and that alone
        // decides the not-visible case.
        boolean elementOuterVisible = getGlobalVisibleRect(rect);

        // Fully visible means the shown part is as large as the measured size in both axes; for
        // example, with a measured height of 600 and a shown rect from top 100 to bottom 400, 300
        // < 600 gives partly visible.
        boolean elementInnerVisible = rect.bottom - rect.top >= getMeasuredHeight() && rect.right - rect.left >= getMeasuredWidth();
        if (elementOuterVisible && elementInnerVisible) {
            state = COMPLETELY_VISIBLE;
        } else if (elementOuterVisible) {
            state = PARTIALLY_VISIBLE;
        } else {
            state = COMPLETELY_INVISIBLE;
        }
        return state;
    }

    private void addScrollListener() {
        getViewTreeObserver().addOnScrollChangedListener(viewTreeScrollListener);
    }

    private void removeScrollListener() {
        getViewTreeObserver().removeOnScrollChangedListener(viewTreeScrollListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set while there is no root view, or kept over a detach, is only registered
        // here, and the current state is pushed at once rather than waiting for a scroll.
        if (isPendingToAddScrollListener) {
            addScrollListener();
            int state = getVisibleState();
            notifyStateChanged(state);
            isPendingToAddScrollListener = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(viewTreeScrollListener);
        // A listener that is still set is marked pending, so reattaching registers it again and
        // re-reports the state.
        isPendingToAddScrollListener = visibleStateListener != null;
        // Goes through the usual filter, so the listener hears not-visible only if the last state
        // was something else.
        notifyStateChanged(COMPLETELY_INVISIBLE);
    }

    private VisibleStateListener visibleStateListener;

    /**
     * 设置view可见状态监听接口
     *
     * @param visibleStateListener 监听接口
     */
    public void setOnVisibleStateListener(VisibleStateListener visibleStateListener) {
        this.visibleStateListener = visibleStateListener;
        if (visibleStateListener == null) {
            // Clearing the listener also cancels any pending registration, so a later attach adds
            // nothing.
            isPendingToAddScrollListener = false;
            removeScrollListener();
        } else {
            // With getRootView() null, registration and the first report are left to
            // onAttachedToWindow.
            if (getRootView() == null) {
                isPendingToAddScrollListener = true;
            } else {
                addScrollListener();
                // The current state is reported right away instead of waiting for the first
                // scroll.
                int state = getVisibleState();
                notifyStateChanged(state);
            }
        }
    }

    /**
     * @Description : view 可见状态监听接口
     */
    public interface VisibleStateListener {
        /**
         * 状态回调
         *
         * @param state 三种状态
         */
        void onViewVisibleState(int state);
    }

}
