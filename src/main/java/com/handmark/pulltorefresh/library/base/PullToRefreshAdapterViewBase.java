package com.handmark.pulltorefresh.library.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull to refresh around a list or grid. It tells an {@link OnLastItemVisibleListener} when the
 * last item scrolls into view, and can show an empty view or an error view in place of the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private View mEmptyView;
    private View mErrorView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    /**
     * Fires the listener when a scroll stops with the last item in view.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    public final void setEmptyView(View emptyView) {
        mEmptyView = replaceOverlay(mEmptyView, emptyView);
    }

    public final void setErrorView(View errorView) {
        mErrorView = replaceOverlay(mErrorView, errorView);
    }

    /**
     * Puts view over the list in place of old, hidden until shown.
     */
    private View replaceOverlay(View old, View view) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (old != null && old != view) {
            wrapper.removeView(old);
        }
        if (view != null && view.getParent() != wrapper) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            wrapper.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setVisibility(GONE);
        }
        return view;
    }

    public final void showContentView() {
        show(mRefreshableView);
    }

    public final void showEmptyView() {
        show(mEmptyView);
    }

    public final void showErrorView() {
        show(mErrorView);
    }

    /**
     * Shows one of the list, the empty view and the error view and hides the others.
     */
    private void show(View shown) {
        if (shown == null) {
            return;
        }
        View[] views = {mRefreshableView, mEmptyView, mErrorView};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    /**
     * At the start when the list is empty or its first item is shown from its top.
     */
    @Override
    protected boolean isOnReadyForPullStart() {
        if (mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty()) {
            return true;
        }
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    /**
     * At the end when the list is empty or its last item is shown down to its bottom.
     */
    @Override
    protected boolean isOnReadyForPullEnd() {
        if (mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty()) {
            return true;
        }
        int lastPosition = mRefreshableView.getCount() - 1;
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return mRefreshableView.getLastVisiblePosition() == lastPosition && last != null
                && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}
