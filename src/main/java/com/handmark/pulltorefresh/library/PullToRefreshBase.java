/*
 * Pull-to-refresh state machine for the root-package widgets. A vertical drag past the touch slop,
 * at an end the mode shows and the subclass reports ready, is intercepted and scrolls the
 * container itself at half the finger's speed, moving through PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH as the pull passes the loading layout's size. On release it either enters
 * REFRESHING and calls the listener once the layout has scrolled into view, or resets and scrolls
 * back to zero. mCurrentMode picks header or footer throughout, and the loading layout proxy
 * mirrors each state change unless footer state changes are disabled.
 */
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * The root-package pull-to-refresh container, used by the root-package widgets: a vertical
 * container with a loading layout above and below a scrolling view, both kept just out of sight.
 * Dragging past the start (or end) of the scrolling view pulls the container; let go past the
 * loading layout's size and it refreshes, calling the {@link OnRefreshListener2} until
 * {@link #onRefreshComplete()}. The com.handmark.pulltorefresh.library.base package holds the
 * newer form of this widget.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The container moves one pixel for every FRICTION pixels the finger moves. */
    private static final float FRICTION = 2.0f;
    /**
     * Length of each animated scroll, whether back to rest or bringing a loading layout into view.
     */
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    /**
     * Which ends may be pulled. MANUAL_REFRESH_ONLY allows no pull but refreshes from code, with
     * the footer.
     */
    public enum Mode {
        /**
         * Declaration order matters: the ptrMode attribute's integer is used as the index into
         * values().
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * False for DISABLED and MANUAL_REFRESH_ONLY, which makes both touch handlers pass every
         * event through.
         */
        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY keeps the footer so setRefreshing has a layout to show.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * Taken by the constructors that accept one; the loading layouts here have a single look.
     */
    public enum AnimationStyle {
        DEFAULT, FLIP
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Created by the subclass during construction and placed inside the wrapper frame.
     */
    protected T mRefreshableView;
    /** The end being pulled or refreshed. */
    protected Mode mCurrentMode;
    /** While true the footer's loading layouts keep their state. */
    protected boolean mDisableFooterStateChange;

    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    /**
     * Rebuilt on every mode change so it only drives the layouts currently attached.
     */
    private LoadingLayoutProxy mLoadingLayoutProxy;
    private Mode mMode;
    /**
     * Changed only through setState, which also updates the loading layouts.
     */
    private State mState = State.RESET;
    /**
     * When false, a refresh in progress swallows every move so the content cannot scroll.
     */
    private boolean mScrollingWhileRefreshingEnabled;
    /**
     * Cleared by disableLoadingLayoutVisibilityChanges and set again by onReset; while cleared,
     * scrollTo leaves visibility alone.
     */
    private boolean mLayoutVisibilityChangesEnabled = true;
    private OnRefreshListener2 mOnRefreshListener;

    private int mTouchSlop;
    private boolean mIsBeingDragged;
    /**
     * Y where the drag was recognised; the pull is measured from here, not from the down event, so
     * the slop is not added to it.
     */
    private float mInitialMotionY;
    /**
     * Y of the down event until a drag starts, then the latest move's Y.
     */
    private float mLastMotionY;
    /**
     * X of the down event, used only to tell vertical from horizontal movement.
     */
    private float mLastMotionX;
    /**
     * The one running smooth scroll; any new scroll cancels it first.
     */
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        init(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        init(context, null, mode);
    }

    /**
     * Order matters: the mode before the refreshable view, the view before the loading layouts,
     * and updateUIForMode last since it needs both layouts and the mode.
     */
    private void init(Context context, AttributeSet attrs, Mode mode) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            // The attribute's integer is the ordinal, so 3 gives BOTH.
            mode = Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, 0)];
        }
        mMode = mode;
        // A BOTH widget starts at the header end; the drag later picks the actual end.
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Height 0 with weight 1 lets the wrapper take all the space the loading layouts leave.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mHeaderLayout = createHeaderLoadingLayout(context, Mode.PULL_FROM_START, a);
        mFooterLayout = createFooterLoadingLayout(context, Mode.PULL_FROM_END, a);
        // The subclass hook runs before the array is recycled, the last point where it may be
        // read.
        handleStyledAttributes(a);
        a.recycle();
        updateUIForMode();
    }

    /**
     * Called from the constructor, before subclass fields are initialised.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Both readiness checks are asked only once a vertical drag has passed the touch slop.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    protected void handleStyledAttributes(TypedArray a) {
    }

    protected LoadingLayout createHeaderLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        return new LoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    /**
     * The proxy that follows the pull states: the loading layouts the mode shows.
     */
    protected LoadingLayoutProxy createLoadingLayoutProxy() {
        // The proxy gets the header under true and the footer under false, the same flag the state
        // changes pass as start.
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (mMode.showHeaderLoadingLayout()) {
            proxy.addLayout(true, mHeaderLayout);
        }
        if (mMode.showFooterLoadingLayout()) {
            proxy.addLayout(false, mFooterLayout);
        }
        return proxy;
    }

    private void updateUIForMode() {
        // Removing first lets this run again on a mode change; removeView ignores a view that is
        // not a child.
        removeView(mHeaderLayout);
        removeView(mFooterLayout);
        if (mMode.showHeaderLoadingLayout()) {
            // Index 0 puts the header above the wrapper; the footer is appended after it.
            addView(mHeaderLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mMode.showFooterLoadingLayout()) {
            addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mLoadingLayoutProxy = createLoadingLayoutProxy();
    }

    /**
     * The loading layouts sit just outside the visible area: the top and bottom padding are their
     * negative heights, and the refreshable view fills the container.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only attached layouts are hidden: a header 60 px tall gives top padding -60, pushing it
        // just above the visible area.
        int top = mHeaderLayout.getParent() == this ? -mHeaderLayout.getMeasuredHeight() : 0;
        int bottom = mFooterLayout.getParent() == this ? -mFooterLayout.getMeasuredHeight() : 0;
        // Re-measures only when the padding changed, since the first pass used the old padding.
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

    public final void setMode(Mode mode) {
        mMode = mode;
        // Switching to BOTH resets the current end to the header, as the constructor does.
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        updateUIForMode();
    }

    protected final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    protected final int getHeaderSize() {
        return mHeaderLayout.getContentSize();
    }

    protected final int getFooterSize() {
        return mFooterLayout.getContentSize();
    }

    /**
     * Whether the loading layout stays in view while refreshing; it always does here.
     */
    public final boolean getShowViewWhileRefreshing() {
        return true;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final void setDisableFooterStateChange(boolean disable) {
        mDisableFooterStateChange = disable;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        // Both a pulled refresh and one started from code count.
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /**
     * Refreshes from the current end as if pulled, scrolling its loading layout into view.
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // Uses the current end: under MANUAL_REFRESH_ONLY the current mode is not
            // PULL_FROM_START, so the footer is shown.
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            // Ignored when no refresh runs, so a late call does not disturb a pull in progress.
            setState(State.RESET, true);
        }
    }

    /**
     * Stops the loading layouts being shown and hidden with the scroll until the next reset.
     */
    protected final void disableLoadingLayoutVisibilityChanges() {
        mLayoutVisibilityChangesEnabled = false;
    }

    private boolean isStart() {
        return mCurrentMode == Mode.PULL_FROM_START;
    }

    /**
     * Shows the refreshing state; doScroll scrolls the loading layout into view before the
     * listener is called, otherwise it is called at once.
     */
    protected void onRefreshing(boolean doScroll) {
        boolean start = isStart();
        // With footer state changes disabled, a footer refresh leaves the footer layout as it was
        // but still scrolls and calls the listener.
        if (start || !mDisableFooterStateChange) {
            mLoadingLayoutProxy.refreshing(start);
        }
        if (doScroll) {
            // The header shows at negative scroll and the footer at positive, so a 60 px header
            // scrolls to -60; the listener runs when the animation ends, or at once if already
            // there.
            smoothScrollTo(start ? -getHeaderSize() : getFooterSize(), new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    /**
     * The current end picks the callback at the moment it runs.
     */
    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            if (isStart()) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Resets the loading layouts and scrolls them away.
     */
    protected void onReset() {
        // A reset ends any drag and re-enables visibility updates before the layouts scroll away.
        mIsBeingDragged = false;
        mLayoutVisibilityChangesEnabled = true;
        mLoadingLayoutProxy.reset(true);
        if (!mDisableFooterStateChange) {
            mLoadingLayoutProxy.reset(false);
        }
        smoothScrollTo(0);
    }

    private void setState(State state, boolean doScroll) {
        // Stored before acting, so isRefreshing already reports the new state inside the listener.
        mState = state;
        boolean start = isStart();
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                if (start || !mDisableFooterStateChange) {
                    mLoadingLayoutProxy.pullToRefresh(start);
                }
                break;
            case RELEASE_TO_REFRESH:
                if (start || !mDisableFooterStateChange) {
                    mLoadingLayoutProxy.releaseToRefresh(start);
                }
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
        }
    }

    /**
     * Scrolls the container at once; negative values show the header, positive the footer.
     */
    protected final void setHeaderScroll(int value) {
        // Cancels a smooth scroll so the finger or overscroll takes over at once.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        scrollTo(0, value);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // At 0 both layouts are invisible; a negative y shows only the header, a positive one only
        // the footer.
        if (mLayoutVisibilityChangesEnabled) {
            mHeaderLayout.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
            mFooterLayout.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        }
    }

    protected final void smoothScrollTo(int value) {
        smoothScrollTo(value, null);
    }

    private void smoothScrollTo(int value, final Runnable onDone) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Already in place: no animator is made and onDone runs synchronously.
        if (getScrollY() == value) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        // Starts from the current scroll, so an interrupted scroll continues from where it
        // stopped.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), value);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        if (onDone != null) {
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onDone.run();
                }
            });
        }
        mScrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DISABLED and MANUAL_REFRESH_ONLY never intercept, leaving touches to the content.
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh with scrolling disabled, every move is taken from the content.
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
        // True takes the rest of the gesture from the child; later events go to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh()) {
            return false;
        }
        // Consumes the whole gesture so nothing scrolls until the refresh completes.
        if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // Claiming the down is what makes later moves reach this view when no child took
                // them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    // Only the latest Y is stored; pullEvent compares it with mInitialMotionY.
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Refreshes only if released past the layout's size and a listener is set;
                    // otherwise it scrolls back.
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

    /**
     * A new gesture starts undragged, with both coordinates as the origin for the slop test.
     */
    private void onDown(MotionEvent event) {
        mLastMotionY = event.getY();
        mLastMotionX = event.getX();
        mIsBeingDragged = false;
    }

    /**
     * Both moves are measured from the down point: with slop 8, dy 20 and dx 5 start a header pull
     * if the header is shown and the subclass is ready, while dy 20 with dx 25 is left to the
     * content.
     */
    private void checkStartDrag(MotionEvent event) {
        float dy = event.getY() - mLastMotionY;
        float dx = event.getX() - mLastMotionX;
        // No new pull starts while refreshing.
        if (isRefreshing() || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        // Downward movement pulls the header, upward the footer; the readiness checks keep this to
        // the ends of the content.
        if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mMode.permitsPullToRefresh() && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mIsBeingDragged = true;
        // Moves the origin here so the pull starts from zero.
        mInitialMotionY = mLastMotionY = event.getY();
    }

    private void pullEvent() {
        boolean start = isStart();
        // Positive when the finger moved up since the drag began.
        float moved = mInitialMotionY - mLastMotionY;
        // Movement toward the other end clamps to 0; a finger 150 px down on the header gives
        // moved -150 and scroll -75.
        int scroll = Math.round((start ? Math.min(moved, 0) : Math.max(moved, 0)) / FRICTION);
        int size = start ? getHeaderSize() : getFooterSize();
        setHeaderScroll(scroll);
        // A zero scroll changes neither the layout's progress nor the state.
        if (scroll != 0) {
            int distance = Math.abs(scroll);
            if (start || !mDisableFooterStateChange) {
                // Progress is distance over the layout size, 75 / 60 = 1.25 in that example; a
                // layout of size 0 reports 1.
                mLoadingLayoutProxy.onPull(start, size > 0 ? distance / (float) size : 1f);
            }
            // Past the size, a release will refresh: 75 > 60 gives RELEASE_TO_REFRESH, and with
            // size 0 any nonzero pull does.
            State target = distance > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            // setState runs only on a change, so the layouts are not told the same state on every
            // move.
            if (mState != target) {
                setState(target, true);
            }
        }
    }
}
