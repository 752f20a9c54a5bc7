package com.handmark.pulltorefresh.library.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayoutProxy;

/**
 * A vertical container around a scrolling view (the refreshable view) with a loading layout above
 * it and one below it, both kept just out of sight. When the refreshable view is at its start (or
 * end) and the user drags further, the container itself scrolls to show the loading layout; let
 * go past the layout's size and it refreshes: the layout shows its refreshing state and the
 * {@link OnRefreshListener} is called, until {@link #refreshComplete()} scrolls it away again.
 * Which ends may be pulled is the {@link Mode} (attribute ptrMode, BOTH by default).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    protected static final String LOG_TAG = "PullToRefresh";
    /** The container moves one pixel for every FRICTION pixels the finger moves. */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Which ends may be pulled to refresh. The order matches the ptrMode attribute's values.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean permitsPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener {
        void onPullStartToRefresh(PullToRefreshBase refreshView);

        void onPullEndToRefresh(PullToRefreshBase refreshView);
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private LoadingLayoutProxy mLoadingLayoutProxy;

    private Mode mMode;
    /** The mode the widget was built with; setMode may narrow it (see checkCurrentModeUnderPermit). */
    private Mode mPermittedMode;
    /** The end being pulled or refreshed. */
    private Mode mCurrentMode;
    private State mState = State.RESET;
    /** A taken-over end is shown by the subclass's own view instead of the outer loading layout. */
    private boolean mTakeOverStartProxy;
    private boolean mTakeOverEndProxy;
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener mOnRefreshListener;

    private int mTouchSlop;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;
    private float mLastMotionX;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, Mode.BOTH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        init(context, null, mode);
    }

    private void init(Context context, AttributeSet attrs, Mode mode) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 0)];
        }
        mMode = mPermittedMode = mode;
        mCurrentMode = mode.permitsPullStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, true);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mHeaderLayout = createHeaderLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createFooterLoadingLayout(context, Mode.PULL_FROM_END, a);
        handleStyledAttributes(a);
        a.recycle();
        initLoadingStateForMode(mMode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isOnReadyForPullStart();

    protected abstract boolean isOnReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Reads the subclass's own attributes; runs in the constructor, before the loading state is
     * set up for the mode.
     */
    protected void handleStyledAttributes(TypedArray a) {
    }

    /**
     * Lets the subclass add its own loading layouts to the proxy that follows the pull states.
     */
    protected void onCreateLoadingLayoutProxy(LoadingLayoutProxy proxy) {
    }

    protected LoadingLayout createHeaderLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    /**
     * Puts the outer loading layouts the mode shows (less the taken-over ends) in place, and builds
     * the proxy for the mode.
     */
    protected void initLoadingStateForMode(Mode mode) {
        removeView(mHeaderLayout);
        removeView(mFooterLayout);
        if (mode.permitsPullStart() && !mTakeOverStartProxy) {
            addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mode.permitsPullEnd() && !mTakeOverEndProxy) {
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (mode.permitsPullStart()) {
            proxy.addLayout(true, mHeaderLayout);
        }
        if (mode.permitsPullEnd()) {
            proxy.addLayout(false, mFooterLayout);
        }
        onCreateLoadingLayoutProxy(proxy);
        mLoadingLayoutProxy = proxy;
    }

    /**
     * The outer loading layouts sit just outside the visible area: the top and bottom padding are
     * their negative heights, and the refreshable view fills the container.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int top = mHeaderLayout.getParent() == this ? -mHeaderLayout.getMeasuredHeight() : 0;
        int bottom = mFooterLayout.getParent() == this ? -mFooterLayout.getMeasuredHeight() : 0;
        if (top != getPaddingTop() || bottom != getPaddingBottom()) {
            setPadding(0, top, 0, bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    protected final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        initLoadingStateForMode(mode);
    }

    /**
     * True when mode pulls no end that the widget was built without.
     */
    protected final boolean checkCurrentModeUnderPermit(Mode mode) {
        return (!mode.permitsPullStart() || mPermittedMode.permitsPullStart())
                && (!mode.permitsPullEnd() || mPermittedMode.permitsPullEnd());
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    protected final boolean isTakeOverStartProxyControl() {
        return mTakeOverStartProxy;
    }

    protected final void takeOverStartProxyControl(boolean takeOver) {
        mTakeOverStartProxy = takeOver;
        if (mLoadingLayoutProxy != null) {
            initLoadingStateForMode(mMode);
        }
    }

    protected final boolean isTakeOverEndProxyControl() {
        return mTakeOverEndProxy;
    }

    protected final void takeOverEndProxyControl(boolean takeOver) {
        mTakeOverEndProxy = takeOver;
        if (mLoadingLayoutProxy != null) {
            initLoadingStateForMode(mMode);
        }
    }

    public void setHeaderLoadingDelegate(LoadingLayout.LoadingDelegate delegate) {
        mHeaderLayout.setDelegate(delegate);
    }

    public void setFooterLoadingDelegate(LoadingLayout.LoadingDelegate delegate) {
        mFooterLayout.setDelegate(delegate);
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Disabling makes the end's loading layouts show label and stay as they are (e.g. "no more").
     */
    public final void setDisableEndLoadingStateChange(boolean disable, CharSequence label) {
        mLoadingLayoutProxy.setDisableStateChange(false, disable, label);
    }

    public final void setStartBackgroundColor(int color) {
        mLoadingLayoutProxy.setBackgroundColor(true, color);
    }

    public final void setEndBackgroundColor(int color) {
        mLoadingLayoutProxy.setBackgroundColor(false, color);
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * Refreshes from the start (or the end, if the start may not be pulled), as if pulled.
     */
    public final void setRefreshing() {
        setRefreshing(mMode.permitsPullStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END, true);
    }

    /**
     * Refreshes from the given end, if the mode allows it and no refresh is running; doScroll
     * scrolls its loading layout into view.
     */
    public final void setRefreshing(Mode end, boolean doScroll) {
        boolean permitted = end == Mode.PULL_FROM_START ? mMode.permitsPullStart()
                : end == Mode.PULL_FROM_END && mMode.permitsPullEnd();
        if (isRefreshing() || !permitted) {
            return;
        }
        mCurrentMode = end;
        setState(State.REFRESHING, doScroll);
    }

    /**
     * Ends the running refresh and scrolls the loading layout away.
     */
    public final void refreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    /**
     * Shows the refreshing state and calls the listener for the current end. Returns whether the
     * container should still scroll the outer loading layout into view.
     */
    protected boolean onRefreshing(boolean doScroll) {
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        mLoadingLayoutProxy.refreshing(start);
        if (mOnRefreshListener != null) {
            if (start) {
                mOnRefreshListener.onPullStartToRefresh(this);
            } else {
                mOnRefreshListener.onPullEndToRefresh(this);
            }
        }
        return doScroll;
    }

    /**
     * Resets the loading layouts. Returns whether the container should scroll back smoothly.
     */
    protected boolean onReset(boolean smooth) {
        mIsBeingDragged = false;
        mLoadingLayoutProxy.reset(true);
        mLoadingLayoutProxy.reset(false);
        return smooth;
    }

    private void setState(State state, boolean doScroll) {
        mState = state;
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        switch (state) {
            case RESET:
                if (onReset(doScroll)) {
                    smoothScrollTo(0);
                } else {
                    scrollHeaderTo(0);
                }
                break;
            case PULL_TO_REFRESH:
                mLoadingLayoutProxy.pullToRefresh(start);
                break;
            case RELEASE_TO_REFRESH:
                mLoadingLayoutProxy.releaseToRefresh(start);
                break;
            case REFRESHING:
                // The listener may already have completed the refresh.
                if (onRefreshing(doScroll) && mState == State.REFRESHING) {
                    smoothScrollTo(start ? -getHeaderSize() : getFooterSize());
                }
                break;
        }
    }

    /**
     * Scrolls the container at once; negative values show the header, positive the footer.
     */
    public final void scrollHeaderTo(int value) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        scrollTo(0, value);
    }

    public final void smoothScrollTo(int value) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == value) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), value);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; follow it in case it becomes a pull.
                onDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void onDown(MotionEvent event) {
        mLastMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = false;
    }

    /**
     * A mostly vertical move past the touch slop, toward an end the mode allows while the
     * refreshable view is at that end, starts a pull.
     */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - mLastMotionY;
        float dx = event.getX() - mLastMotionX;
        if (isRefreshing() || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.permitsPullStart() && isOnReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mMode.permitsPullEnd() && isOnReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mIsBeingDragged = true;
        mInitialMotionY = mLastMotionY = event.getY();
    }

    private void pullEvent() {
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        float moved = mInitialMotionY - mLastMotionY;
        int scroll = Math.round((start ? Math.min(moved, 0) : Math.max(moved, 0)) / FRICTION);
        int size = start ? getHeaderSize() : getFooterSize();
        scrollHeaderTo(scroll);
        if (scroll != 0) {
            int distance = Math.abs(scroll);
            mLoadingLayoutProxy.onPull(start, size > 0 ? distance / (float) size : 1f);
            State target = distance > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            if (mState != target) {
                setState(target, true);
            }
        }
    }
}
