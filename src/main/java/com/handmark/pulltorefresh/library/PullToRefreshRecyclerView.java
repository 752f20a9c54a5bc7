/*
 * Wraps a RecyclerView in the pull-to-refresh base so that a pull starts only when the list sits
 * at its top or bottom edge, and can show the loading indicators as rows inside the list. When
 * extras are enabled, handleStyledAttributes builds a header and a footer loading frame; the
 * header frame is registered at once and the footer frame when setAdapter runs. Any registered
 * rows make setAdapter wrap the caller's adapter in HeaderViewAdapter, which puts header rows
 * before and footer rows after the wrapped items and uses each row's integer key as both view type
 * and id. onRefreshing and onReset swap between the base class's loading layout and these in-list
 * ones, item clicks come from a GestureDetector fed by the inner view's touch events, and a scroll
 * listener reports when scrolling stops at the bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * Pulls are vertical only; the refreshable view comes from createRecyclerView, an
 * InternalRecyclerView unless a subclass overrides it.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

	/**
	 * In-list loading layouts, created only when extras are enabled; onRefreshing and onReset
	 * return early before touching them when extras are off.
	 */
	private LoadingLayout mHeaderLoadingView;
	private LoadingLayout mFooterLoadingView;

	/**
	 * Frames that hold the loading layouts so they can be added to the list as full-width rows.
	 */
	private FrameLayout mLvFooterLoadingFrame;
	private FrameLayout mLvHeaderLoadingFrame;

	private OnItemClickListener mItemClickListener;
	private OnItemLongClickListener mItemLongClickListener;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	
	/**
	 * Per-side switches read by onReset: when true for the side in use, the in-list layout stays
	 * visible and is only reset, and the list and header scroll are not restored. The footer side
	 * starts switched on, the header side off.
	 */
	protected boolean mDisableFooterResetChange = true;
	protected boolean mDisableHeaderResetChange = false;
	
	/**
	 * Built lazily by the first non-null click or long-click listener and kept afterwards;
	 * InternalRecyclerView feeds it touches only once it exists.
	 */
	private GestureDetector mGestureDetector;
	
	/**
	 * Read from ptrRecyclerViewExtrasEnabled, true when the attribute is absent.
	 */
	private boolean mListViewExtrasEnabled;

	/**
	 * The adapter actually set on the RecyclerView: either the caller's adapter or a
	 * HeaderViewAdapter wrapping it.
	 */
	private RecyclerView.Adapter<?> mAdapter;
	/**
	 * HeaderViewAdapter takes a copy of these lists, so addRefreshHeaderView and
	 * addRefreshFooterView add to each, and the wrapper's add notifies the list.
	 */
	private ArrayList<FixedViewInfo> mHeaderViews;
	private ArrayList<FixedViewInfo> mFooterViews;
	
	/**
	 * Acts only when a scroll settles; onScrolled just defers to the superclass.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			
			// Needs an adapter, a listener and the bottom edge reached as judged by
			// isReadyForPullEnd; mCurrentMode is set to PULL_FROM_END before the listener runs.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (mAdapter != null && null != mOnLastItemVisibleListener
						&& isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mOnLastItemVisibleListener.onLastItemVisible();
				}
			}
		}
	};

	/**
	 * Every constructor registers the scroll listener once the base constructor has returned.
	 */
	public PullToRefreshRecyclerView(Context context) {
		super(context);
		
		initListener();
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initListener();
	}

	public PullToRefreshRecyclerView(Context context, Mode mode) {
		super(context, mode);
		
		initListener();
	}

	public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		
		initListener();
	}
	
	private void initListener() {
		mRefreshableView.addOnScrollListener(onScrollListener);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	public final LoadingLayout getFooterLoadingView() {
		return mFooterLoadingView;
	}

	/**
	 * Looks up a key in the header list only. When the wrapper is in use it asks the recycled view
	 * pool for a holder whose view type equals the key, which takes that holder out of the pool
	 * and yields null when none is pooled; otherwise it returns the stored view. An unknown key
	 * gives null.
	 */
	private View getHeaderOrFooterView(int hashCode) {
		for (FixedViewInfo info : mHeaderViews) {
			if (info.hashCode == hashCode) {
				// RecyclerView didn't return existing headers or footers (Unlike ListView Wrappers do)
				// unfortunately this requires a hack to get view from adapter. 
				if (null != mAdapter && mAdapter instanceof HeaderViewAdapter) {
					RecyclerView.ViewHolder holder = mRefreshableView.getRecycledViewPool().getRecycledView(hashCode);
					if (null != holder)
						return holder.itemView;
				} else {
					return info.view;
				}
			}
		}
		return null;
	}
	
	/**
	 * Counts the wrapper's own copy when wrapped, since that copy can differ from mHeaderViews;
	 * otherwise counts the pending list.
	 */
	public int getHeaderCount() {
		return (null != mAdapter && mAdapter instanceof HeaderViewAdapter)
				? ((HeaderViewAdapter) mAdapter).getHeaderCount()
				: mHeaderViews.size();
	}
	
	/**
	 * Returns false for a key already in the list. With no adapter yet, the entry just waits here
	 * for setAdapter. When the wrapper is created here, its copy already holds the new entry, so
	 * the addHeaderView call below finds the key and returns false, and the new setAdapter call is
	 * what shows the row; when the wrapper already exists, addHeaderView appends and notifies.
	 */
	public boolean addRefreshHeaderView(View view, int hashCode) {
		for(FixedViewInfo info : mHeaderViews) {
			if (info.hashCode == hashCode) {
				return false;
			}
		}

		FixedViewInfo header = new FixedViewInfo();
		header.view = view;
		header.hashCode = hashCode;
		mHeaderViews.add(header);
		
		if (mAdapter != null) {
			if (!(mAdapter instanceof HeaderViewAdapter)) {
				mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
				mRefreshableView.setAdapter(mAdapter);
			}

			((HeaderViewAdapter) mAdapter).addHeaderView(view, hashCode);
		}

		return true;
	}
	
	/**
	 * Same choice between the wrapper's copy and the pending list as getHeaderCount, for footers.
	 */
	public int getFooterCount() {
		return (null != mAdapter && mAdapter instanceof HeaderViewAdapter) 
				? ((HeaderViewAdapter) mAdapter).getFooterCount()
				: mFooterViews.size();
	}
	
	/**
	 * Mirrors addRefreshHeaderView for footer rows, including the duplicate-key check and lazy
	 * wrapping.
	 */
	public boolean addRefreshFooterView(View view, int hashCode) {
		for(FixedViewInfo info : mFooterViews) {
			if (info.hashCode == hashCode) {
				return false;
			}
		}

		FixedViewInfo footer = new FixedViewInfo();
		footer.view = view;
		footer.hashCode = hashCode;
		mFooterViews.add(footer);
		
		if (mAdapter != null) {
			if (!(mAdapter instanceof HeaderViewAdapter)) {
				mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, mAdapter);
				mRefreshableView.setAdapter(mAdapter);
			}

			((HeaderViewAdapter) mAdapter).addFooterView(view, hashCode);
		}

		return true;
	}

	/**
	 * With extras on, the footer frame is registered under key hashCode() - 1, one below the
	 * header frame's key, so the two rows get distinct view types. A second setAdapter call hits
	 * the duplicate-key check for that key. Example: one header, one footer and a 10-item adapter
	 * give a wrapper with 12 rows. A null adapter is still wrapped when rows exist, and the
	 * wrapper then lists only headers and footers.
	 */
	public <T extends RecyclerView.Adapter> void setAdapter(T adapter) {
		if (mListViewExtrasEnabled) {
			addRefreshFooterView(mLvFooterLoadingFrame, this.hashCode() - 1);
		}
		
		if (mHeaderViews.size() > 0 || mFooterViews.size() > 0) {
			mAdapter = new HeaderViewAdapter(mHeaderViews, mFooterViews, adapter);
		} else {
			mAdapter = adapter;
		}
		mRefreshableView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onRefreshing(boolean doScroll) {
		RecyclerView.Adapter<?> adapter = mRefreshableView.getAdapter();
		// Falls back to the base behaviour when extras are off, loading views are not shown while
		// refreshing, or the list has no rows.
		if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter
				|| adapter.getItemCount() == 0) {
			super.onRefreshing(doScroll);
			return;
		}

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		// The end side uses the footer and the last wrapper row, the start side the header and row
		// 0. Example: 12 wrapper rows give selection 11, the footer frame row; with getScrollY()
		// of -150 and a header size of 100, scrollToY on the start side is -50.
		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				origLoadingView = getFooterLayout();
				listViewLoadingView = mFooterLoadingView;
				oppositeListViewLoadingView = mHeaderLoadingView;
				selection = adapter.getItemCount() - 1;
				// mDisableFooterStateChange keeps the current scroll instead of subtracting the
				// footer size.
				if (mDisableFooterStateChange) {
					scrollToY = getScrollY();
				} else {
					scrollToY = getScrollY() - getFooterSize();
				}
				break;
			case PULL_FROM_START:
			default:
				origLoadingView = getHeaderLayout();
				listViewLoadingView = mHeaderLoadingView;
				oppositeListViewLoadingView = mFooterLoadingView;
				selection = 0;
				scrollToY = getScrollY() + getHeaderSize();
				break;
		}

		// The base layout is reset and hidden and the in-list layout takes over, so only one
		// indicator is shown on that side.
		origLoadingView.reset();
		origLoadingView.hideAllViews();

		// Hide the opposite Loading View
		oppositeListViewLoadingView.setVisibility(View.GONE);

		// Show the ListView Loading View and set it to refresh.
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		// The layout manager is cast to LinearLayoutManager, so any other layout manager throws
		// ClassCastException on this path.
		if (doScroll) {
			// We need to disable the automatic visibility changes for now
			disableLoadingLayoutVisibilityChanges();

			// We scroll slightly so that the ListView's header/footer is at the
			// same Y position as our normal header/footer
			setHeaderScroll(scrollToY);
			
			// Scroll to to correct position
			((LinearLayoutManager)mRefreshableView.getLayoutManager()).scrollToPositionWithOffset(selection, 0);

			// Make sure we scroll to the correct position
			smoothScrollTo(0);
		}

		// Passes false because any scrolling for this refresh was already done above.
		super.onRefreshing(false);
	}
	
	public boolean isDisableFooterResetChange() {
		return mDisableFooterResetChange;
	}

	/**
	 * Takes effect at the next onReset; the header switch below works the same way.
	 */
	public void setDisableFooterResetChange(boolean disableFooterResetChange) {
		mDisableFooterResetChange = disableFooterResetChange;
	}

	public boolean isDisableHeaderResetChange() {
		return mDisableHeaderResetChange;
	}

	public void setDisableHeaderResetChange(boolean disableHeaderResetChange) {
		mDisableHeaderResetChange = disableHeaderResetChange;
	}

	/**
	 * Undoes the swap made by onRefreshing for the side given by the current mode, then always
	 * ends in the base reset. The end side reads the adapter's item count, so an adapter must be
	 * set.
	 */
	@Override
	protected void onReset() {
		if (!mListViewExtrasEnabled) {
			super.onReset();
			return;
		}
		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selection;
		final boolean scrollLvToEdge;

		switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingLayout = getFooterLayout();
				listViewLoadingLayout = mFooterLoadingView;
				selection = mRefreshableView.getAdapter().getItemCount() - 1;
				scrollToHeight = getFooterSize();
				// True when the last fully visible row is within one of the last row. Example: 12
				// rows give selection 11, and a last fully visible position of 10 gives |10 - 11|
				// = 1, so true.
				scrollLvToEdge = Math.abs(((LinearLayoutManager)mRefreshableView.getLayoutManager()).findLastCompletelyVisibleItemPosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingLayout = getHeaderLayout();
				listViewLoadingLayout = mHeaderLoadingView;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				// The start side compares the first fully visible row with 0; a result of -1,
				// meaning no row is fully visible, still gives |-1 - 0| = 1 and counts as at the
				// edge.
				scrollLvToEdge = Math.abs(((LinearLayoutManager)mRefreshableView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() - selection) <= 1;
				break;
		}

		// If the ListView header loading layout is showing, then we need to
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Picks the per-side switch for the in-list layout in use; any other layout leaves
			// isSkip false.
			boolean isSkip = false;
			if (listViewLoadingLayout == mFooterLoadingView) {
				if (mDisableFooterResetChange) {
					isSkip = true;
				}
			} else if (listViewLoadingLayout == mHeaderLoadingView){
				if (mDisableHeaderResetChange) {
					isSkip = true;
				}
			}

			// Normal flip: the base layout shows again and the in-list row disappears.
			if (!isSkip) {
				// Set our Original View to Visible
				originalLoadingLayout.showInvisibleViews();

				// Hide the ListView Header/Footer
				listViewLoadingLayout.setVisibility(View.GONE);
			} else {
				// Skipped flip: both layouts are reset, the base one stays hidden, and the in-list
				// row keeps its visibility.
				originalLoadingLayout.reset();
				originalLoadingLayout.hideAllViews();
				listViewLoadingLayout.reset();
			}

			/**
			 * Scroll the list back to its edge and restore the header scroll,
			 * unless a manual refresh is in progress or the reset change is
			 * disabled for this loading layout.
			 */
			if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
				// The same per-side switch also decides whether the list jumps back to its edge
				// and the header scroll is restored.
				boolean isInternalSkip = false;
				if (listViewLoadingLayout == mFooterLoadingView) {
					if (mDisableFooterResetChange) {
						isInternalSkip = true;
					}
				} else if (listViewLoadingLayout == mHeaderLoadingView){
					if (mDisableHeaderResetChange) {
						isInternalSkip = true;
					}
				}

				if (!isInternalSkip) {
					// scrollToHeight is the footer size on the end side and minus the header size
					// on the start side.
					mRefreshableView.scrollToPosition(selection);
					setHeaderScroll(scrollToHeight);
				}
			}
		}

		// Finally, call the super class now that we've done everything
		super.onReset();
	}

	/**
	 * For each side the mode shows, registers the matching in-list layout with the proxy, header
	 * with true and footer with false, only when extras are enabled.
	 */
	@Override
	protected LoadingLayoutProxy createLoadingLayoutProxy() {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy();

		if (mListViewExtrasEnabled) {
			final Mode mode = getMode();

			if (mode.showHeaderLoadingLayout()) {
				proxy.addLayout(true, mHeaderLoadingView);
			}
			if (mode.showFooterLoadingLayout()) {
				proxy.addLayout(false, mFooterLoadingView);
			}
		}

		return proxy;
	}

	/**
	 * Hook for subclasses that need a different RecyclerView; createRefreshableView then gives the
	 * result the id R.id.recyclerview.
	 */
	protected RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
		return new InternalRecyclerView(context, attrs);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView lv = createRecyclerView(context, attrs);
		lv.setId(R.id.recyclerview);
		return lv;
	}

	/**
	 * Allocates the header and footer lists, so every method that reads them depends on this
	 * having run first; the header registration below already uses them.
	 */
	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		
		mHeaderViews = new ArrayList<>();
		mFooterViews = new ArrayList<>();
		
		// Extras default to on when the attribute is missing.
		mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrRecyclerViewExtrasEnabled, true);

		if (mListViewExtrasEnabled) {
			// Shared params that centre each loading layout horizontally inside its full-width
			// frame.
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL);

			// Create Loading Views ready for use later
			mLvHeaderLoadingFrame = new FrameLayout(getContext());
			// Both loading layouts start GONE; onRefreshing makes one visible.
			mHeaderLoadingView = createHeaderLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			mHeaderLoadingView.setVisibility(View.GONE);
			mLvHeaderLoadingFrame.addView(mHeaderLoadingView, lp);
			mLvHeaderLoadingFrame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			// The header frame is registered now with key hashCode(); the footer frame built below
			// waits for setAdapter.
			addRefreshHeaderView(mLvHeaderLoadingFrame, this.hashCode());
			
			mLvFooterLoadingFrame = new FrameLayout(getContext());
			mFooterLoadingView = createFooterLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			mFooterLoadingView.setVisibility(View.GONE);
			mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);
			mLvFooterLoadingFrame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

			/**
			 * If the value for Scrolling While Refreshing hasn't been
			 * explicitly set via XML, enable Scrolling While Refreshing.
			 */
			if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
				// Only an explicit XML value for ptrScrollingWhileRefreshingEnabled keeps this
				// from being turned on.
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	/**
	 * Marker holder types: the wrapper's lifecycle callbacks test for them with instanceof so that
	 * header and footer holders never reach the wrapped adapter.
	 */
	private static class HeaderViewHolder extends RecyclerView.ViewHolder {
	
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	private static class FooterViewHolder extends RecyclerView.ViewHolder {
	
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Optional interface for the wrapped adapter. The create callbacks return nothing, so header
	 * and footer holders always wrap the registered views; header binds get the wrapper position,
	 * footer binds the index after the wrapped items.
	 */
	public interface ExtraViewInflater {
		public void onCreateHeaderViewHolder(ViewGroup parent, int viewType);
		
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
		
		public void onCreateFooterViewHolder(ViewGroup parent, int viewType);
		
		public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);
	}
	
	/**
	 * Rows [0, h) are headers, [h, h + n) the wrapped items and [h + n, h + n + f) footers. Header
	 * and footer keys double as view types, so they must not equal any view type the wrapped
	 * adapter uses, or its rows would be created as header or footer rows. Example: h = 1, n = 10,
	 * f = 1 maps position 0 to the header, 1 to 10 to wrapped items 0 to 9, and 11 to footer 0.
	 */
	public final class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private RecyclerView.Adapter  mAdapter;
		private ArrayList<FixedViewInfo> mHeaderViews;
		private ArrayList<FixedViewInfo> mFooterViews;

		/**
		 * Used in place of a null list; when both lists are null the same instance serves both
		 * sides.
		 */
		private ArrayList<FixedViewInfo> EMPTY_INFO_LIST = new ArrayList<>();
		
		public HeaderViewAdapter(ArrayList<FixedViewInfo> headerViews, 
								ArrayList<FixedViewInfo> footerViews, RecyclerView.Adapter adapter) {
			mAdapter = adapter;
			
			if (headerViews == null) {
				mHeaderViews = EMPTY_INFO_LIST;
			} else {
				// Takes a copy, so addHeaderView does not find a view the caller has just added.
				mHeaderViews = new ArrayList<>(headerViews);
			}
			
			if (footerViews == null) {
				mFooterViews = EMPTY_INFO_LIST;
			} else {
				mFooterViews = new ArrayList<>(footerViews);
			}
		}
		
		/**
		 * A duplicate key returns false without notifying; otherwise the row is appended and the
		 * whole list is rebound.
		 */
		public boolean addHeaderView(View view, int hashCode) {
			
			for(FixedViewInfo info : mHeaderViews) {
				if (info.hashCode == hashCode) {
					return false;
				}
			}
			mHeaderViews.add(new FixedViewInfo(view, hashCode));

			notifyDataSetChanged();

			return true;
		}

		public boolean addFooterView(View view, int hashCode) {
			for(FixedViewInfo info : mFooterViews) {
				if (info.hashCode == hashCode) {
					return false;
				}
			}
			mFooterViews.add(new FixedViewInfo(view, hashCode));

			notifyDataSetChanged();

			return true;
		}
		
		public RecyclerView.Adapter  getAdapter() {
			return mAdapter;
		}

		public int getHeaderCount() {
			return mHeaderViews.size();
		}
		
		public int getFooterCount() {
			return mFooterViews.size();
		}
		
		/**
		 * Linear scans over the copies; onCreateViewHolder uses them to tell a registered key from
		 * a wrapped view type.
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
		 * Headers are searched before footers, so a key present in both resolves to the header's
		 * view.
		 */
		private View findHeaderOrFooterView(int viewType) {
			for (FixedViewInfo fxi : mHeaderViews) {
				if (fxi.hashCode == viewType)
					return fxi.view;
			}
			for (FixedViewInfo fxi : mFooterViews) {
				if (fxi.hashCode == viewType)
					return fxi.view;
			}
			return null;
		}

		/**
		 * Each header or footer holder wraps the same registered View instance for its key; the
		 * ExtraViewInflater call is only a notification and its result is not used.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (isHeader(viewType)) {
				if (mAdapter instanceof ExtraViewInflater) {
					((ExtraViewInflater)mAdapter).onCreateHeaderViewHolder(parent, viewType);
				}
				final View v = findHeaderOrFooterView(viewType);
				return new HeaderViewHolder(v);
			} else if (isFooter(viewType)) {
				if (mAdapter instanceof ExtraViewInflater) {
					((ExtraViewInflater)mAdapter).onCreateFooterViewHolder(parent, viewType);
				}
				final View v = findHeaderOrFooterView(viewType);
				return new FooterViewHolder(v);
			}
			return mAdapter.onCreateViewHolder(parent, viewType);
		}

		/**
		 * Positions past the wrapped items are footer rows and are only forwarded to
		 * ExtraViewInflater. Example: with 1 header and 10 items, position 11 gives adjPosition 10
		 * and footer index 0.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int numHeaders = getHeaderCount();
			if (position < numHeaders) {
				if (mAdapter instanceof ExtraViewInflater) {
					((ExtraViewInflater)mAdapter).onBindHeaderViewHolder(holder, position);
				}
			} else {
				int adjPosition = position - numHeaders;
				int adapterCount = 0;
				if (mAdapter != null) {
					adapterCount = mAdapter.getItemCount();
					if (adjPosition < adapterCount) {
						mAdapter.onBindViewHolder(holder, adjPosition);
					} else if (mAdapter instanceof ExtraViewInflater) {
						((ExtraViewInflater)mAdapter).onBindFooterViewHolder(holder, adjPosition - adapterCount);
					}
				} else if (mAdapter instanceof ExtraViewInflater){
					((ExtraViewInflater)mAdapter).onBindFooterViewHolder(holder, adjPosition - adapterCount);
				}
			}
		}

		/**
		 * Header and footer rows are counted even without a wrapped adapter.
		 */
		@Override
		public int getItemCount() {
			if (mAdapter != null) {
				return getFooterCount() + getHeaderCount() + mAdapter.getItemCount();
			} else {
				return getFooterCount() + getHeaderCount();
			}
		}
		
		/**
		 * Header and footer rows report their key widened to long, wrapped rows the wrapped
		 * adapter's id. Example: 1 header, 10 items, position 11 gives adjPosition 10 and the
		 * first footer's key.
		 */
		@Override
		public long getItemId(int position) {
			long itemId = -1;
			int numHeaders = getHeaderCount();
			if (position < numHeaders) {
				itemId = mHeaderViews.get(position).hashCode;
			} else {
				int adjPosition = position - numHeaders;
				int adapterCount = 0;
				if (mAdapter != null) {
					adapterCount = mAdapter.getItemCount();
					if (position >= numHeaders) {
						if (adjPosition < adapterCount) {
							itemId = mAdapter.getItemId(adjPosition);
						} else {
							// global footer list
							itemId = mFooterViews.get(adjPosition - adapterCount).hashCode;
						}
					}
				} else {
					// global footer list
					itemId = mFooterViews.get(adjPosition - adapterCount).hashCode;
				}
			}
			return itemId;
		}
		
		/**
		 * Same position split as getItemId, returning the key as the view type for header and
		 * footer rows.
		 */
		@Override
		public int getItemViewType(int position) {
			int itemViewType = 0;
			int numHeaders = getHeaderCount();
			if (position < numHeaders) {
				itemViewType =  mHeaderViews.get(position).hashCode;
			} else {
				int adjPosition = position - numHeaders;
				int adapterCount = 0;
				if (mAdapter != null) {
					adapterCount = mAdapter.getItemCount();
					if (position >= numHeaders) {
						if (adjPosition < adapterCount) {
							itemViewType = mAdapter.getItemViewType(adjPosition);
						} else {
							// global footer list
							itemViewType = mFooterViews.get(adjPosition - adapterCount).hashCode;
						}
					}
				} else {
					// global footer list
					itemViewType = mFooterViews.get(adjPosition - adapterCount).hashCode;
				}
			}
			return itemViewType;
		}

		/**
		 * Attachment callbacks go to the wrapped adapter when there is one, otherwise to the
		 * default implementation.
		 */
		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			if (mAdapter != null) {
				mAdapter.onAttachedToRecyclerView(recyclerView);
			} else {
				super.onAttachedToRecyclerView(recyclerView);
			}
		}

		@Override
		public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
			if (mAdapter != null) {
				mAdapter.onDetachedFromRecyclerView(recyclerView);
			} else {
				super.onDetachedFromRecyclerView(recyclerView);
			}
		}

		/**
		 * Only holders that belong to the wrapped adapter are passed to it; header and footer
		 * holders get the default answer.
		 */
		@Override
		public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
			return mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder) ? mAdapter.onFailedToRecycleView(holder) : super.onFailedToRecycleView(holder);
		}

		@Override
		public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
			if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)) {
				mAdapter.onViewAttachedToWindow(holder);
			} else {
				super.onViewAttachedToWindow(holder);
			}
		}

		@Override
		public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
			if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)) {
				mAdapter.onViewDetachedFromWindow(holder);
			} else {
				super.onViewDetachedFromWindow(holder);
			}
		}

		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder) {
			if (mAdapter != null && !(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)) {
				mAdapter.onViewRecycled(holder);
			} else {
				super.onViewRecycled(holder);
			}
		}

		@Override
		public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
			// Observers are attached to the wrapped adapter, so its change notifications reach the
			// RecyclerView with positions that do not count the header rows, and to this wrapper, so
			// its own header and footer notifications reach it too.
			if (mAdapter != null) {
				mAdapter.registerAdapterDataObserver(observer);
			}
			super.registerAdapterDataObserver(observer);
		}

		/**
		 * Removes the observer from both adapters, matching registerAdapterDataObserver.
		 */
		@Override
		public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
			if (mAdapter != null) {
				mAdapter.unregisterAdapterDataObserver(observer);
			}
			super.unregisterAdapterDataObserver(observer);
		}

		/**
		 * With a wrapped adapter only its flag changes, not the wrapper's; RecyclerView.Adapter
		 * throws if this is called while the target adapter has registered observers.
		 */
		@Override
		public void setHasStableIds(boolean hasStableIds) {
			if (mAdapter != null) {
				mAdapter.setHasStableIds(hasStableIds);
			} else {
				super.setHasStableIds(hasStableIds);
			}
		}
	}
	
	/**
	 * A missing or empty adapter counts as ready. Otherwise the last fully visible row must be the
	 * last row or the one before it, and the child for that row must end at or above the
	 * RecyclerView's bottom. The child index is its position minus the first visible position:
	 * with first visible 5 and last fully visible 11, child 6 is checked. Requires a
	 * LinearLayoutManager.
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		boolean isLastItemVisible = false;
		RecyclerView.Adapter<?> adapter = mRefreshableView.getAdapter();
		if (null != adapter && adapter.getItemCount() != 0) {
			int lastItemPosition = mRefreshableView.getAdapter().getItemCount() - 1;
			int lastVisiblePosition = ((LinearLayoutManager)mRefreshableView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
			Log.d("PullToRefresh", "isLastItemVisible. Last Item Position: "
					+ lastItemPosition + " Last Visible Pos: " + lastVisiblePosition);

			/**
			 * This check should really just be: lastVisiblePosition ==
			 * lastItemPosition, but the internal footer view shifts the
			 * positions. We subtract one to account for it and rely on the
			 * inner condition which checks getBottom().
			 */
			if (lastVisiblePosition >= lastItemPosition - 1) {
				final int childIndex = lastVisiblePosition
						- ((LinearLayoutManager)mRefreshableView.getLayoutManager()).findFirstVisibleItemPosition();
				final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
				if (lastVisibleChild != null) {
					isLastItemVisible = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
				}
			}
		} else {
			Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
			isLastItemVisible = true;
		}
		return isLastItemVisible;
	}
	
	@Override
	protected boolean isReadyForPullStart() {
		boolean isFirstItemVisible = false;
		RecyclerView.Adapter<?> adapter = mRefreshableView.getAdapter();

		if (null != adapter && adapter.getItemCount() != 0) {
			// A position of 0 or 1, or -1 when no row is fully visible, lets the top check run;
			// the first attached child must then start at or below the RecyclerView's top.
			if (((LinearLayoutManager)mRefreshableView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 1) {
				final View firstVisibleChild = mRefreshableView.getChildAt(0);
				if (firstVisibleChild != null) {
					isFirstItemVisible = firstVisibleChild.getTop() >= mRefreshableView.getTop();
				}
			}
		} else {
			Log.d("PullToRefresh", "isFirstItemVisible. Empty View.");
			isFirstItemVisible = true;
		}
		return isFirstItemVisible;
	}
	
	/**
	 * Records the child under the finger on the down event; a tap turns it into a click, a scroll
	 * cancels it, and a long press reports it. Positions come from the wrapper, so header rows are
	 * counted: with one header row the first wrapped item is position 1.
	 */
	private abstract static class ItemClickGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		private View mTargetChild;
		private PullToRefreshRecyclerView mHostView;
		
		public ItemClickGestureListener(PullToRefreshRecyclerView hostView) {
			mHostView = hostView;
		}
		
		abstract boolean performItemClick(RecyclerView parent, View view, int position, long id);
		
		abstract boolean performItemLongClick(RecyclerView parent, View view, int position, long id);

		@Override
		public boolean onDown(MotionEvent event) {
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			// Returning false when no child is under the touch declines the gesture, so no click
			// or long click follows.
			mTargetChild = mHostView.getRefreshableView().findChildViewUnder(x, y);
			return mTargetChild != null;
		}

		@Override
		public void onShowPress(MotionEvent event) {
			if (mTargetChild != null) {
				mTargetChild.setPressed(true);
			}
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			boolean handled = false;
			if (mTargetChild != null) {
				mTargetChild.setPressed(false);
				// The id comes from the RecyclerView's adapter, which is the wrapper when rows are
				// registered, so header and footer rows report their keys.
				final int position = mHostView.getRefreshableView().getChildLayoutPosition(mTargetChild);
				final long id = mHostView.getRefreshableView().getAdapter().getItemId(position);
				handled = performItemClick(mHostView.getRefreshableView(), mTargetChild, position, id);
				mTargetChild = null;
			}
			return handled;
		}

		/**
		 * Moving the finger clears the pressed state and forgets the target, so the gesture no
		 * longer yields a click.
		 */
		@Override
		public boolean onScroll(MotionEvent event, MotionEvent moveEvent, float distanceX, float distanceY) {
			boolean result = false;
			if (mTargetChild != null) {
				mTargetChild.setPressed(false);
				mTargetChild = null;
				result = true;
			}
			return result;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if (mTargetChild != null) {
				final int position = mHostView.getRefreshableView().getChildLayoutPosition(mTargetChild);
				final long id = mHostView.getRefreshableView().getAdapter().getItemId(position);
				final boolean handled = performItemLongClick(mHostView.getRefreshableView(), mTargetChild, position, id);
				// An unhandled long press leaves the target pressed and remembered.
				if (handled) {
					mTargetChild.setPressed(false);
					mTargetChild = null;
				}
			}
		}
	}
	
	public interface OnItemLongClickListener {
		public boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
	}
	
	public interface OnItemClickListener {
		public boolean onItemClick(RecyclerView parent, View view, int position, long id);
	}
	
	/**
	 * Built once; both callbacks read the listener fields when they fire, so later setter calls
	 * take effect without a new detector, and a listener cleared to null simply makes them return
	 * false.
	 */
	private void addGestureDetectorIfNeed() {
		if (null == mGestureDetector) {
			mGestureDetector = new GestureDetector(getContext(), new ItemClickGestureListener(this) {
				
				@Override
				boolean performItemClick(RecyclerView parent, View view, int position, long id) {
					return (mItemClickListener != null &&
							mItemClickListener.onItemClick(parent, view, position, id));
				}
				
				@Override
				boolean performItemLongClick(RecyclerView parent, View view, int position, long id) {
					return (mItemLongClickListener != null &&
							mItemLongClickListener.onItemLongClick(parent, view, position, id));
				}
			});
		}
	}
	
	/**
	 * Called by the scroll listener when a scroll settles at the bottom; needs no gesture
	 * detector.
	 */
	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}
	
	public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mItemLongClickListener = listener;
		if (null != listener) {
			addGestureDetectorIfNeed();
		}
	}
	
	public final void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
		if (null != listener) {
			addGestureDetectorIfNeed();
		}
	}
	
	/**
	 * Inner RecyclerView that accepts empty-view calls without acting on them, feeds the
	 * item-click detector, and routes overscroll to the pull handling.
	 */
	public class InternalRecyclerView extends RecyclerView implements EmptyViewMethodAccessor {
		
		public InternalRecyclerView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public void setEmptyView(View emptyView) {
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
		}
		
		/**
		 * The RecyclerView handles the event first, and the detector's return value is ignored, so
		 * item clicks never change how scrolling reacts.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent e) {
			boolean ret = super.onTouchEvent(e);
			if (null != mGestureDetector) {
				mGestureDetector.onTouchEvent(e);
			}
			return ret;
		}
		
		/**
		 * Drawing stops for this frame when the exception is caught; the stack trace is printed
		 * and nothing is rethrown.
		 */
		@Override
		protected void dispatchDraw(Canvas canvas) {
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				// Not sure why it should throw an exception.
				// IndexOutOfBoundsException (invalid itemPosition)
				//		at android.support.v7.widget.RecyclerView$ViewInfoStore.removeFromDisappearedInLayout(RecyclerView.java:10873)
				//		at android.support.v7.widget.RecyclerView.dispatchLayoutStep3(RecyclerView.java:3074)
				//		at android.support.v7.widget.RecyclerView.dispatchLayout(RecyclerView.java:2781)
				//		at android.support.v7.widget.RecyclerView.onLayout(RecyclerView.java:3268)
				e.printStackTrace();
			}
		}
		
		/**
		 * Reports the event as not handled when the exception is caught.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			boolean dispatchTouchEvent = false;
			try {
				dispatchTouchEvent = super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				// Not sure why it should throw an exception.
				// IndexOutOfBoundsException (invalid itemPosition)
				//		at android.support.v7.widget.RecyclerView$ViewInfoStore.removeFromDisappearedInLayout(RecyclerView.java:10873)
				//		at android.support.v7.widget.RecyclerView.dispatchLayoutStep3(RecyclerView.java:3074)
				//		at android.support.v7.widget.RecyclerView.dispatchLayout(RecyclerView.java:2781)
				//		at android.support.v7.widget.RecyclerView.onLayout(RecyclerView.java:3268)
				e.printStackTrace();
			}
			return dispatchTouchEvent;
		}

		/**
		 * Pass-through method for {@link View#overScrollBy(int, int, int, int, int, int, int, int, boolean)}
		 * that calls
		 * {@link OverscrollHelper#overScrollBy(PullToRefreshBase, int, int, int, int, boolean)} with
		 * the correct values from this Adapter View.
		 */
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
									   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// super runs first so its result is what gets returned; the helper takes the x delta
			// and scroll, then the y delta and scroll.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshRecyclerView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	/**
	 * Pairs a row's view with an integer key that the wrapper uses as both view type and item id;
	 * keys are compared by value, and the callers here derive them from this view's hashCode().
	 */
	public class FixedViewInfo {
		public View view;
		public int hashCode;

		public FixedViewInfo(View view, int hashCode) {
			this.view = view;
			this.hashCode = hashCode;
		}

		public FixedViewInfo() {
		}
	}
}
