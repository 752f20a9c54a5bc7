/*
 * Embeds pull-to-refresh behaviour around a vertical RecyclerView whose layout manager is a
 * LinearLayoutManager. It can also place the header and footer loading views inside the list as
 * fixed rows. Header and footer views are kept in two lists shared with HeaderViewAdapter. That
 * adapter puts them before and after the rows of the user's adapter, using each view's hash code
 * as its view type. InternalRecyclerView wraps the adapter on setAdapter when fixed views exist,
 * feeds touches to an optional gesture detector for item clicks, and forwards overscroll.
 * onRefreshing and onReset swap the base loading layouts for the in-list ones and jump the list to
 * its first or last row.
 */
package com.handmark.pulltorefresh.library.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.internal.OverscrollHelper;

import java.util.ArrayList;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    private RecyclerView.Adapter mAdapter; // Adapter set on the RecyclerView, wrapped when header/footer views exist
    /**
     * Fixed rows shown before the user's items, in display order; the same list object is handed
     * to HeaderViewAdapter, and it is only created in handleStyledAttributes, so the count methods
     * need that to have run.
     */
    private ArrayList<FixedViewInfo> mHeaderViews;
    /**
     * Fixed rows shown after the user's items; addRefreshFooterView inserts at the front, so the
     * most recently added footer comes directly after the last item.
     */
    private ArrayList<FixedViewInfo> mFooterViews;
    /**
     * Read from the styled attributes (default true) and changeable through setExtrasEnabled;
     * gates every use of the in-list loading views.
     */
    private boolean mRecyclerViewExtrasEnabled;
    /**
     * Containers that hold the in-list loading views and are added to the list as a header row and
     * a footer row.
     */
    private FrameLayout mLvHeaderLoadingFrame, mLvFooterLoadingFrame;
    /**
     * These exist only if extras were enabled when the styled attributes were handled; both start
     * GONE.
     */
    private LoadingLayout mHeaderLoadingView, mFooterLoadingView;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    /**
     * Created lazily the first time a non-null click or long-click listener is set, then kept for
     * the life of the view.
     */
    private GestureDetector mGestureDetector;

    /**
     * initData runs after the base constructor so that the refreshable view already exists when
     * the scroll listener is attached.
     */
    public PullToRefreshRecyclerView(Context context) {
        super(context);
        initData();
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
        initData();
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    /**
     * Dereferences mRefreshableView, so the base constructor must have created it before this is
     * called.
     */
    private void initData() {
        mRefreshableView.addOnScrollListener(onScrollListener);
    }

    public final LoadingLayout getRecyclerHeaderLoadingView() {
        return mHeaderLoadingView;
    }

    /**
     * Includes the header loading frame when it was added, so this is also the offset between list
     * positions and the user's adapter positions.
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * The view's hash code becomes its view type and item id. If no adapter is set yet, the view
     * is only recorded; InternalRecyclerView.setAdapter wraps later because the header list is
     * then non-empty.
     */
    public final void addRefreshHeaderView(View view) {
        if (view != null) {
            final int hcode = view.hashCode();
            final FixedViewInfo fxi = new FixedViewInfo(view, hcode);
            mHeaderViews.add(fxi);
            if (mAdapter != null) {
                // Once wrapped, the shared list already holds the new entry, so only one insertion
                // is notified, at the position of the last header.
                if (!(mAdapter instanceof HeaderViewAdapter)) {
                    // The new wrapper replaces the plain adapter on the RecyclerView, which lays
                    // out every row again.
                    mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
                    mRefreshableView.swapAdapter(mAdapter, true);
                } else {
                    ((HeaderViewAdapter) mAdapter).notifyItemInserted(mHeaderViews.size() - 1);
                }
            }
        }
    }

    public final LoadingLayout getRecyclerFooterLoadingView() {
        return mFooterLoadingView;
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    /**
     * Private because it is used only to add the footer loading frame. The entry goes to index 0
     * of the footer list, ahead of any existing footers.
     */
    private void addRefreshFooterView(View view) {
        if (view != null) {
            final int hcode = view.hashCode();
            final FixedViewInfo fxi = new FixedViewInfo(view, hcode);
            mFooterViews.add(0, fxi);
            if (mAdapter != null) {
                if (!(mAdapter instanceof HeaderViewAdapter)) {
                    mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
                    mRefreshableView.swapAdapter(mAdapter, true);
                } else {
                    // getItemCount already counts the footer just added, since the wrapper reads
                    // the same shared footer list.
                    int count = ((HeaderViewAdapter) mAdapter).getItemCount();
                    int fcount = getFootersCount();
                    ((HeaderViewAdapter) mAdapter).notifyItemInserted(count - fcount - 1);
                }
            }
        }
    }

    /**
     * Goes through the refreshable view, so with InternalRecyclerView the adapter is wrapped when
     * any header or footer exists; a RecyclerView from an overridden createRecyclerView would set
     * it unwrapped.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /**
     * The in-list header loading view gets its own delegate object, made by reflection from the
     * delegate's class. The class therefore needs an accessible zero-argument constructor. Any
     * failure, including a null delegate, whose getClass call is inside the try, becomes a
     * RuntimeException.
     */
    @Override
    public void setHeaderLoadingDelegate(LoadingLayout.LoadingDelegate delegate) {
        super.setHeaderLoadingDelegate(delegate);
        if (mRecyclerViewExtrasEnabled && mHeaderLoadingView != null) {
            try {
                // Reflection instantiation fails for anonymous and non-static inner classes, which
                // is what the exception message below warns about.
                mHeaderLoadingView.setDelegate(delegate.getClass().newInstance());
            } catch (Exception e) {
                throw new RuntimeException("please do not use an Anonymous (and/or) Inner class in PullToRefreshRecyclerView and must with a default (that is, zero-argument) constructor");
            }
        }
    }

    /**
     * Mirrors setHeaderLoadingDelegate for the in-list footer loading view, with the same
     * zero-argument constructor requirement.
     */
    @Override
    public void setFooterLoadingDelegate(LoadingLayout.LoadingDelegate delegate) {
        super.setFooterLoadingDelegate(delegate);
        if (mRecyclerViewExtrasEnabled && mFooterLoadingView != null) {
            try {
                mFooterLoadingView.setDelegate(delegate.getClass().newInstance());
            } catch (Exception e) {
                throw new RuntimeException("please do not use an Anonymous (and/or) Inner class in PullToRefreshRecyclerView and must with a default (that is, zero-argument) constructor");
            }
        }
    }

    @Override
    public void setMode(Mode mode) {
        // A mode that fails the inherited permission check is not applied; only an error is logged
        // and the current mode stays.
        if (checkCurrentModeUnderPermit(mode)) {
            super.setMode(mode);
        } else {
            Log.e(LOG_TAG, "forbidden: the access of mode you set is greater than previous");
        }
    }

    /**
     * Fixed as vertical; getFrameLayoutParams and getRecyclerLayoutParams rely on it, so the
     * loading frames span the width and wrap their height.
     */
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Enabling does not build the in-list loading views; they are only built in
     * handleStyledAttributes. Disabling always passes false to takeOverEndProxyControl, because
     * the flag is already false when the argument is computed.
     */
    public final void setExtrasEnabled(boolean on) {
        mRecyclerViewExtrasEnabled = on;
        if (mRecyclerViewExtrasEnabled) {
            initLoadingStateForMode(getMode());
        } else {
            takeOverEndProxyControl(mRecyclerViewExtrasEnabled && getMode().permitsPullEnd());
        }
    }

    @Override
    protected int getFooterSize() {
        // While the end is taken over, the footer height is the content size of the in-list footer
        // loading view rather than the base footer.
        return (mRecyclerViewExtrasEnabled && isTakeOverEndProxyControl()) ? mFooterLoadingView.getContentSize()
                : super.getFooterSize();
    }

    /**
     * With extras on and a non-empty list, the refresh indicator is shown as a list row instead of
     * the base layout. The base refresh still runs, but its return value is dropped and false is
     * always returned.
     */
    @Override
    protected boolean onRefreshing(boolean doScroll) {
        RecyclerView.Adapter adpt = mRefreshableView.getAdapter();
        // Without a scroll request or with no rows, the base layout does the whole job.
        if (!mRecyclerViewExtrasEnabled || !doScroll || adpt == null || adpt.getItemCount() == 0) {
            return super.onRefreshing(doScroll);
        }

        int selection, scrollToY;
        LoadingLayout originalLoadingLayout, recyclerViewLoadingLayout, recyclerViewHintLoadingLayout;

        // Chooses per direction the base layout to hide, the in-list loading view to show, the
        // opposite in-list view to hide and the list position to jump to.
        switch (getCurrentMode()) {
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                recyclerViewLoadingLayout = mFooterLoadingView;
                recyclerViewHintLoadingLayout = mHeaderLoadingView;
                // Positions are in the RecyclerView's adapter, which is the wrapper when fixed
                // views exist, so the last index is the footer loading row.
                selection = adpt.getItemCount() - 1;
                // Without end takeover the footer height is removed from the offset, e.g. a scroll
                // of 150 with a 150 footer gives a target of 0.
                scrollToY = isTakeOverEndProxyControl() ? getScrollY() : getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                recyclerViewLoadingLayout = mHeaderLoadingView;
                recyclerViewHintLoadingLayout = mFooterLoadingView;
                selection = 0;
                // Without start takeover the header height is added, e.g. a scroll of -150 with a
                // 150 header gives 0, cancelling the base header's pull.
                scrollToY = isTakeOverStartProxyControl() ? getScrollY() : getScrollY() + getHeaderSize();
                break;
        }
        // Order matters: the base indicator is hidden and the in-list one shown before the header
        // scroll, so the pull is not shown twice.
        originalLoadingLayout.hideAllViews();
        recyclerViewHintLoadingLayout.setVisibility(View.GONE);
        recyclerViewLoadingLayout.setVisibility(View.VISIBLE);
        scrollHeaderTo(scrollToY);

        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        linearLayoutManager.scrollToPositionWithOffset(selection, 0);

        // Called last so the base refresh starts after the list is already positioned on the
        // in-list loading row.
        super.onRefreshing(doScroll);
        return false;
    }

    /**
     * Undoes onRefreshing: gives the indicator back to the base layout and, if the list is still
     * at the loading row, repositions it. Extras off, no adapter or no rows leave the reset
     * entirely to the base.
     */
    @Override
    protected boolean onReset(boolean smooth) {
        RecyclerView.Adapter adpt = mRefreshableView.getAdapter();
        if (!mRecyclerViewExtrasEnabled || adpt == null || adpt.getItemCount() == 0) {
            return super.onReset(smooth);
        }

        LoadingLayout originalLoadingLayout,
                recyclerViewLoadingLayout;

        int selection, scrollToY;
        boolean scroll = true;

        switch (getCurrentMode()) {
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                recyclerViewLoadingLayout = mFooterLoadingView;
                selection = mRefreshableView.getAdapter().getItemCount() - 1;
                // Reverses the offset applied in onRefreshing, e.g. a scroll of 0 with a 150
                // footer gives 150 when the end is not taken over.
                scrollToY = isTakeOverEndProxyControl() ? getScrollY() : getScrollY() + getFooterSize();

                LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
                int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Repositions only if the last completely visible position is exactly the last
                // row; NO_POSITION (-1) or any earlier row leaves the list where the user scrolled
                // it.
                if (Math.abs(lastItem - selection) > 0) {
                    scroll = false;
                }
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                recyclerViewLoadingLayout = mHeaderLoadingView;
                selection = 0;
                scrollToY = isTakeOverStartProxyControl() ? getScrollY() : getScrollY() - getHeaderSize();

                layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
                int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Tolerates a difference of one, e.g. first fully visible 0, 1 or NO_POSITION
                // keeps scrolling on, while 3 turns it off.
                if (Math.abs(firstItem - selection) > 1) {
                    scroll = false;
                }
                break;
        }

        // Nothing is restored unless onRefreshing actually made the in-list view visible.
        int viewVisibility = recyclerViewLoadingLayout.getVisibility();
        if (viewVisibility == View.VISIBLE) {
            // With end takeover the in-list footer stays visible and the base footer stays hidden;
            // every other case hands the indicator back to the base layout.
            boolean handleHeightResidue = recyclerViewLoadingLayout != mFooterLoadingView || !isTakeOverEndProxyControl();
            if (handleHeightResidue) {
                originalLoadingLayout.showAllViews();
                recyclerViewLoadingLayout.setVisibility(View.GONE);
            }
            // Jump and header scroll happen only when the list was still at the loading row, so a
            // user who scrolled away is not pulled back.
            if (scroll) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(selection, 0);
                scrollHeaderTo(scrollToY);
            }
        }

        return super.onReset(smooth);
    }

    /**
     * Adds the in-list loading views to the proxy only for directions the current mode permits,
     * true marking the start side and false the end side.
     */
    @Override
    protected void onCreateLoadingLayoutProxy(LoadingLayoutProxy proxy) {
        if (mRecyclerViewExtrasEnabled) {
            Mode mode = getMode();
            if (mode.permitsPullStart())
                proxy.addLayout(true, mHeaderLoadingView);
            if (mode.permitsPullEnd())
                proxy.addLayout(false, mFooterLoadingView);
        }
    }

    /**
     * Override point; returning something other than InternalRecyclerView loses adapter wrapping,
     * gesture item clicks and overscroll forwarding.
     */
    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        return new InternalRecyclerView(context, attrs);
    }

    /**
     * Gives the created list the fixed id R.id.recyclerview.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        final RecyclerView lv = createRecyclerView(context, attrs);
        lv.setId(R.id.recyclerview);
        return lv;
    }

    /**
     * The fixed-view lists are created here, so every path that counts or adds headers and footers
     * depends on this having run.
     */
    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);

        mHeaderViews = new ArrayList<>();
        mFooterViews = new ArrayList<>();

        // Extras default to on when the attribute is absent.
        mRecyclerViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrRecyclerViewExtrasEnabled, true);
        // End takeover is switched on only when extras are enabled and the mode allows pulling
        // from the end.
        takeOverEndProxyControl(mRecyclerViewExtrasEnabled && getMode().permitsPullEnd());
        if (mRecyclerViewExtrasEnabled) {
            FrameLayout.LayoutParams lp = getFrameLayoutParams();

            // Header loading frame added as the first item of the list
            mLvHeaderLoadingFrame = new FrameLayout(getContext());
            mHeaderLoadingView = createHeaderLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            // Starts hidden; onRefreshing shows it, and for the footer getItemCount toggles it.
            mHeaderLoadingView.setVisibility(View.GONE);
            mLvHeaderLoadingFrame.addView(mHeaderLoadingView, lp);
            mLvHeaderLoadingFrame.setLayoutParams(getRecyclerLayoutParams());

            // Both frames are built whenever extras are on, but each is added to the list only if
            // the mode permits that direction.
            if (getMode().permitsPullStart())
                addRefreshHeaderView(mLvHeaderLoadingFrame);


            // -- Footer
            mLvFooterLoadingFrame = new FrameLayout(getContext());
            mFooterLoadingView = createFooterLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setVisibility(View.GONE);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);
            mLvFooterLoadingFrame.setLayoutParams(getRecyclerLayoutParams());

            // Added through the private footer path, which places it first among footers.
            if (getMode().permitsPullEnd())
                addRefreshFooterView(mLvFooterLoadingFrame);
        }
    }

    /**
     * Returns params for the loading view inside its frame; with the vertical direction that is
     * full width, wrapped height, centred horizontally.
     */
    private FrameLayout.LayoutParams getFrameLayoutParams() {
        FrameLayout.LayoutParams lp;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
                break;
            case VERTICAL:
            default:
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                break;
        }

        return lp;
    }

    /**
     * Returns params for the frame as a RecyclerView row: full width and wrapped height for the
     * vertical direction.
     */
    private RecyclerView.LayoutParams getRecyclerLayoutParams() {
        RecyclerView.LayoutParams lp;
        switch (getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case VERTICAL:
            default:
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }

        return lp;
    }

    /**
     * No adapter or zero rows counts as ready, so pulling from the end works on an empty list.
     */
    @Override
    protected boolean isOnReadyForPullEnd() {
        RecyclerView.Adapter adpt = mRefreshableView.getAdapter();
        if (adpt == null || mRefreshableView.getAdapter().getItemCount() == 0) {
            return true;
        }

        int lastItemPosition = mRefreshableView.getAdapter().getItemCount() - 1;
        int lastVisiblePosition = ((LinearLayoutManager) mRefreshableView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        // Ready only once the last completely visible position reaches the last row and the child
        // checked has its bottom no lower than the RecyclerView's bottom; a missing child gives
        // false.
        if (lastVisiblePosition >= lastItemPosition) {
            final int index = lastVisiblePosition - ((LinearLayoutManager) mRefreshableView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            }
        }
        return false;
    }

    /**
     * An empty list counts as ready at the start as well.
     */
    @Override
    protected boolean isOnReadyForPullStart() {
        RecyclerView.Adapter adpt = mRefreshableView.getAdapter();
        if (adpt == null || mRefreshableView.getAdapter().getItemCount() == 0) {
            return true;
        }

        // Accepts a first completely visible position of 0 or 1, and also NO_POSITION, then
        // requires the first child's top to be at or below the RecyclerView's top.
        if (((LinearLayoutManager) mRefreshableView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }
        return false;
    }

    /**
     * Registered once in initData; onScrolled only defers to the default.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Runs each time scrolling settles, so the listener can fire repeatedly while the list
            // rests at its end. It needs mAdapter, which is set only through
            // InternalRecyclerView.setAdapter or the add methods.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter != null && mOnLastItemVisibleListener != null) {
                boolean onReadyForPullEnd = isOnReadyForPullEnd();
                if (onReadyForPullEnd) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }
        }
    };

    /**
     * Non-static so it can read the outer counts, mode and footer loading view. Layout: headers
     * first, then the wrapped adapter's rows, then footers.
     */
    public final class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<FixedViewInfo> mHeaderViews;
        private ArrayList<FixedViewInfo> mFooterViews;
        private RecyclerView.Adapter mAdapter;

        /**
         * Stores the given lists themselves, so later additions through the outer add methods are
         * seen without rebuilding the adapter; null lists become empty ones.
         */
        public HeaderViewAdapter(ArrayList<FixedViewInfo> headerViews,
                                 ArrayList<FixedViewInfo> footerViews,
                                 RecyclerView.Adapter adapter) {
            this.mAdapter = adapter;
            if (headerViews == null)
                mHeaderViews = new ArrayList<>();
            else
                mHeaderViews = headerViews;
            if (footerViews == null)
                mFooterViews = new ArrayList<>();
            else
                mFooterViews = footerViews;
        }

        public int getHeadersCount() {
            return mHeaderViews.size();
        }

        public int getFootersCount() {
            return mFooterViews.size();
        }

        public RecyclerView.Adapter getAdapter() {
            return this.mAdapter;
        }

        /**
         * Linear scan matching a view type against the stored hash codes of header views.
         */
        private boolean isHeader(int viewType) {
            for (FixedViewInfo fxi : mHeaderViews) {
                if (fxi.hashCode == viewType)
                    return true;
            }

            return false;
        }

        private boolean isFooter(int viewType) {
            for (FixedViewInfo fxi : mFooterViews) {
                if (fxi.hashCode == viewType)
                    return true;
            }

            return false;
        }

        /**
         * Searches headers before footers and returns null when no stored view has the given type.
         */
        private View findHeaderOrFooterView(int viewType) {
            for (FixedViewInfo fxih : mHeaderViews) {
                if (fxih.hashCode == viewType)
                    return fxih.view;
            }
            for (FixedViewInfo fxif : mFooterViews) {
                if (fxif.hashCode == viewType)
                    return fxif.view;
            }

            return null;
        }

        /**
         * Header and footer holders always wrap the stored view itself; ExtraViewInflater
         * callbacks are only notified and cannot replace it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder re;

            if (isHeader(viewType)) {
                if (mAdapter instanceof ExtraViewInflater)
                    ((ExtraViewInflater) mAdapter).onCreateHeaderViewHolder(parent, viewType);
                View v = findHeaderOrFooterView(viewType);
                re = new HeaderViewHolder(v);
            } else if (isFooter(viewType)) {
                if (mAdapter instanceof ExtraViewInflater)
                    ((ExtraViewInflater) mAdapter).onCreateFooterViewHolder(parent, viewType);
                View v = findHeaderOrFooterView(viewType);
                re = new FooterViewHolder(v);
            } else {
                re = mAdapter.onCreateViewHolder(parent, viewType);
            }

            return re;
        }

        /**
         * Example with 1 header and 5 items: position 0 is the header, 3 binds item 2, 6 goes to
         * the footer callback with footer index 0.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int numHeaders = PullToRefreshRecyclerView.this.getHeadersCount();
            if (position < numHeaders) {
                if (mAdapter instanceof ExtraViewInflater)
                    ((ExtraViewInflater) mAdapter).onBindHeaderViewHolder(holder, position);
            } else {
                // Adapter
                final int adjPosition = position - numHeaders;
                // Stays 0 when no adapter is wrapped, so every non-header position maps straight
                // onto a footer index.
                int adapterCount = 0;
                if (mAdapter != null) {
                    adapterCount = mAdapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        mAdapter.onBindViewHolder(holder, adjPosition);
                    } else {
                        if (mAdapter instanceof ExtraViewInflater)
                            ((ExtraViewInflater) mAdapter).onBindFooterViewHolder(holder, adjPosition - adapterCount);
                    }
                } else {
                    if (mAdapter instanceof ExtraViewInflater)
                        ((ExtraViewInflater) mAdapter).onBindFooterViewHolder(holder, adjPosition - adapterCount);
                }
            }
        }

        /**
         * Besides counting headers, wrapped items and footers, this toggles the in-list footer
         * loading view.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            int fcount = PullToRefreshRecyclerView.this.getFootersCount();
            int hcount = PullToRefreshRecyclerView.this.getHeadersCount();
            count += fcount;
            count += hcount;
            if (mAdapter != null)
                count += mAdapter.getItemCount();

            // The footer loading view is visible only when the wrapped adapter contributes rows
            // and the mode allows pulling from the end, e.g. 1 header, 1 footer and 0 items gives
            // count 2, so it is hidden.
            if (count > fcount + hcount && getMode().permitsPullEnd()) {
                if (mFooterLoadingView != null)
                    mFooterLoadingView.setVisibility(View.VISIBLE);
            } else {
                if (mFooterLoadingView != null)
                    mFooterLoadingView.setVisibility(View.GONE);
            }

            return count;
        }

        /**
         * Header and footer rows use their view's hash code as id; item rows take the wrapped
         * adapter's id at the shifted position.
         */
        @Override
        public long getItemId(int position) {
            long re;
            int numHeaders = PullToRefreshRecyclerView.this.getHeadersCount();
            if (position < numHeaders) {
                re = mHeaderViews.get(position).hashCode;
            } else {
                final int adjPosition = position - numHeaders;
                int adapterCount = 0;
                if (mAdapter != null) {
                    if (position < numHeaders) {
                        re = super.getItemId(position);
                    } else {
                        adapterCount = mAdapter.getItemCount();
                        if (adjPosition < adapterCount) {
                            re = mAdapter.getItemId(adjPosition);
                        } else {
                            // Footer index is the position past the items, e.g. 1 header, 5 items,
                            // position 6 gives footer 0.
                            re = mFooterViews.get(adjPosition - adapterCount).hashCode;
                        }
                    }
                } else {
                    re = mFooterViews.get(adjPosition - adapterCount).hashCode;
                }
            }

            return re;
        }

        /**
         * Same position mapping as getItemId; header and footer types are hash codes, so the
         * wrapped adapter's own types are passed through unchanged.
         */
        @Override
        public int getItemViewType(int position) {
            int re;
            int numHeaders = PullToRefreshRecyclerView.this.getHeadersCount();
            if (position < numHeaders) {
                re = mHeaderViews.get(position).hashCode;
            } else {
                final int adjPosition = position - numHeaders;
                int adapterCount = 0;
                if (mAdapter != null) {
                    if (position < numHeaders) {
                        re = super.getItemViewType(position);
                    } else {
                        adapterCount = mAdapter.getItemCount();
                        if (adjPosition < adapterCount) {
                            re = mAdapter.getItemViewType(adjPosition);
                        } else {
                            re = mFooterViews.get(adjPosition - adapterCount).hashCode;
                        }
                    }
                } else {
                    re = mFooterViews.get(adjPosition - adapterCount).hashCode;
                }
            }

            return re;
        }

        /**
         * Attach and detach go to the wrapped adapter instead of the default when one exists.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (mAdapter != null)
                mAdapter.onAttachedToRecyclerView(recyclerView);
            else
                super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (mAdapter != null)
                mAdapter.onDetachedFromRecyclerView(recyclerView);
            else
                super.onDetachedFromRecyclerView(recyclerView);
        }

        /**
         * Header and footer holders are handled by the default implementation; only item holders
         * reach the wrapped adapter.
         */
        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            return (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)) ? mAdapter.onFailedToRecycleView(holder) : super.onFailedToRecycleView(holder);
        }

        /**
         * Header and footer holders take the default path, so the wrapped adapter only ever sees
         * holders it created.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder))
                mAdapter.onViewAttachedToWindow(holder);
            else
                super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder))
                mAdapter.onViewDetachedFromWindow(holder);
            else
                super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder))
                mAdapter.onViewRecycled(holder);
            else
                super.onViewRecycled(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // The wrapped adapter's notifications carry positions with the header count already
            // added by its callers; this wrapper's own notifications reach the observer as well.
            if (mAdapter != null)
                mAdapter.registerAdapterDataObserver(observer);
            super.registerAdapterDataObserver(observer);
        }

        /**
         * Mirrors registration, removing the observer from both the wrapped adapter and this
         * wrapper.
         */
        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            if (mAdapter != null)
                mAdapter.unregisterAdapterDataObserver(observer);
            super.unregisterAdapterDataObserver(observer);
        }

    }

    /**
     * Marker type used by the wrapper to keep footer holders away from the wrapped adapter's
     * callbacks.
     */
    public static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Marker type used by the wrapper to keep header holders away from the wrapped adapter's
     * callbacks.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Pairs a fixed view with the int that identifies its row; the same number also serves as the
     * item id in getItemId.
     */
    private class FixedViewInfo {
        /**
         * 视图
         */
        private View view;
        /**
         * 视图的hashCode，用作该项的view type。
         */
        private int hashCode;

        public FixedViewInfo(View view, int hashcode) {
            this.view = view;
            this.hashCode = hashcode;
        }
    }

    /**
     * List type used by createRecyclerView, linking touch, overscroll and setAdapter back to the
     * outer view.
     */
    protected class InternalRecyclerView extends RecyclerView {

        public InternalRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The list's own handling decides the return value; the gesture detector only observes the
         * same events, so click listeners do not change what is consumed.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean ret = super.onTouchEvent(event);
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }

            return ret;
        }

        /**
         * The list's overscroll result is returned unchanged; deltas, scroll values and the touch
         * flag are also passed to OverscrollHelper for this view.
         */
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }

        /**
         * Wraps only if at least one header or footer exists. The result is stored in the outer
         * mAdapter, which later tells the add methods whether to swap in a wrapper or just notify
         * an insertion.
         */
        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            if (PullToRefreshRecyclerView.this.mHeaderViews.size() <= 0 && PullToRefreshRecyclerView.this.mFooterViews.size() <= 0)
                PullToRefreshRecyclerView.this.mAdapter = adapter;
            else
                PullToRefreshRecyclerView.this.mAdapter = new HeaderViewAdapter(PullToRefreshRecyclerView.this.mHeaderViews, PullToRefreshRecyclerView.this.mFooterViews, adapter);
            super.setAdapter(PullToRefreshRecyclerView.this.mAdapter);
        }

    }

    /**
     * Invoked from the scroll listener whenever scrolling becomes idle with the list ready for
     * pulling from the end.
     */
    public static interface OnLastItemVisibleListener {
        public abstract void onLastItemVisible();
    }

    /**
     * A single detector is built. Its callbacks read the listener fields at event time, so
     * replacing a listener takes effect at once and a null listener makes the click return false.
     */
    private void addGestureDetectorIfNeed() {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new ItemClickGestureListener(this) {

                @Override
                boolean performItemClick(RecyclerView parent, View view, int position, long id) {
                    return (mItemClickListener != null) && mItemClickListener.onItemClick(parent, view, position, id);

                }

                @Override
                boolean performItemLongClick(RecyclerView parent, View view, int position, long id) {
                    return (mItemLongClickListener != null) && mItemLongClickListener.onItemLongClick(parent, view, position, id);
                }
            });
        }
    }

    /**
     * A null value stops the end notifications; the scroll listener checks for it on every idle
     * state.
     */
    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    public static interface OnItemLongClickListener {
        /**
         * Callback method to be invoked when an item is long pressed.
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         * @return true if the callback consumed the long click, false otherwise
         */
        public abstract boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Passing null clears the listener but keeps an existing detector.
     */
    public final void setOnItemLongClickListener(OnItemLongClickListener l) {
        mItemLongClickListener = l;
        if (l != null)
            addGestureDetectorIfNeed();
    }

    public static interface OnItemClickListener {
        /**
         * Fired when the user clicks on an item.
         *
         * @param parent
         * @param view
         * @param position
         * @param id
         * @return Return true to consume the click event.
         */
        public abstract boolean onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /**
     * Passing null clears the listener but keeps an existing detector.
     */
    public final void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
        if (l != null)
            addGestureDetectorIfNeed();
    }

    /**
     * Optional interface for the wrapped adapter to observe fixed-view creation and binding.
     * Header bind positions are raw list positions; footer positions are indices into the footer
     * list.
     */
    public static interface ExtraViewInflater {

        public void onCreateHeaderViewHolder(ViewGroup parent, int viewType);
        public void onCreateFooterViewHolder(ViewGroup parent, int viewType);
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    }

    /**
     * a simple detector to listen the click event on child's items
     *
     */
    private static abstract class ItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The host supplies the list to search, and the target is the child found on the last down
         * event, kept until a tap, a scroll or a handled long press clears it.
         */
        private PullToRefreshRecyclerView mHostView;
        private View mTargetChild;

        public ItemClickGestureListener(PullToRefreshRecyclerView hostview) {
            this.mHostView = hostview;
        }

        /**
         * Coordinates come from the RecyclerView's own touch events, so findChildViewUnder gets
         * them in its space; true is returned only if a child lies under the finger.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            mTargetChild = mHostView.getRefreshableView().findChildViewUnder(x, y);
            return mTargetChild != null;
        }

        /**
         * Marks the touched child pressed when the detector judges the touch to be a press.
         */
        @Override
        public void onShowPress(MotionEvent e) {
            if (mTargetChild != null) {
                mTargetChild.setPressed(true);
            }
        }

        /**
         * Clears the pressed state first, then reports the tap and drops the target whether or not
         * the listener consumed it.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean ret = false;
            if (mTargetChild != null) {
                mTargetChild.setPressed(false);

                // Layout positions count header rows, so with one header the first user item
                // reports 1, and the id comes from the list's adapter, which returns hash codes
                // for fixed rows.
                int position = mHostView.getRefreshableView().getChildLayoutPosition(mTargetChild);
                long itemId = mHostView.getRefreshableView().getAdapter().getItemId(position);

                ret = performItemClick(mHostView.getRefreshableView(), mTargetChild, position, itemId);

                mTargetChild = null;
            }
            return ret;
        }

        /**
         * Any scroll cancels the pending click by dropping the target; true is returned only when
         * a target was actually cleared.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean ret = false;
            if (mTargetChild != null) {
                mTargetChild.setPressed(false);
                mTargetChild = null;
                ret = true;
            }
            return ret;
        }

        /**
         * Reports the long press with the same position and id lookup as a tap.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (mTargetChild != null) {
                int position = mHostView.getRefreshableView().getChildLayoutPosition(mTargetChild);
                long itemId = mHostView.getRefreshableView().getAdapter().getItemId(position);

                boolean handle = performItemLongClick(mHostView.getRefreshableView(), mTargetChild, position, itemId);
                // Only a consumed long press clears the pressed state and the target.
                if (handle) {
                    mTargetChild.setPressed(false);
                    mTargetChild = null;
                }
            }
        }

        abstract boolean performItemClick(RecyclerView parent, View view, int position, long id);

        abstract boolean performItemLongClick(RecyclerView parent, View view, int position, long id);
    }
}
