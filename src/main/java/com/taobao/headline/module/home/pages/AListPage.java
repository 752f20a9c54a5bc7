/*
 * Base for feed list pages: a fragment page whose list loads feeds in batches through the headline
 * mtop service. onLoad clears the adapter and requests the first batch, and pulling up at the list
 * end requests the next. Subclasses choose the service call, convert responses to Feed lists and
 * route item clicks. Responses arriving after the hosting frame is destroyed are dropped;
 * otherwise each feed becomes a UI item appended to the adapter. A broadcast view-count change
 * marks the matching feed Read and updates its count.
 */
package com.taobao.headline.module.home.pages;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.taobao.util.SafeHandler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taobao.headline.AFrame;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.module.home.FavorFrame;
import com.taobao.headline.module.home.FeedStatusDao;
import com.taobao.headline.mtop.IHeadLineService;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.headline.ui.listener.GoTopScrollListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;

import java.lang.ref.WeakReference;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

abstract class AListPage extends APage implements IViewNumChangeListener {
	/**
	 * Built once by newAdapter in setupPanels; its content mixes items of type home.a.a, whose
	 * getMetaData yields a Feed, with other row types.
	 */
	TBaseAdapter adapter;
	private PullToRefreshFeature pullToRefresh;
	private TListView panelList;

	@Override
	protected void onCreateDelegate(final Bundle savedInstanceState) {
		// Without this flag the fragment's onCreateOptionsMenu below is never called.
		setHasOptionsMenu(true); // Yep, it's fragment !
		super.onCreateDelegate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateViewDelegate(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.headline_page_main_home, null);
		setupPanels(view);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Strips the category and favorites items; CategoryPage overrides this and adds favorites
		// back through addFavorMenuItem.
		menu.removeItem(R.id.options_menu_item_category_id);
		menu.removeItem(R.id.options_menu_item_favor_id);
	}

	@Override
	protected boolean isNeedLoad() {
		// A page that comes back with items already loaded is not refetched.
		return adapter == null || com.taobao.headline.utils.a.isEmpty(adapter.getContent());
	}

	@Override
	protected void onLoad() {
		// Clearing first means the first request starts from an empty list, so getLastFeedId
		// yields 0 for it.
		showNoContentPanel();
		showLoadingMaskLayout();
		adapter.getContent().clear();
		adapter.notifyDataSetChanged();
		requestMtopInterface(com.taobao.headline.mtop.c.getHeadLineService(), new RequestListener());
	}

	/**
	 * Called from onLoad and on each pull-up, always with a fresh RequestListener.
	 */
	protected abstract void requestMtopInterface(IHeadLineService service, RequestListener listener);

	protected abstract int getPageType();

	/**
	 * Receives outDo.getData() from a successful response; a null result appends nothing.
	 */
	protected abstract List<Feed> convertRespData(Object data);

	protected abstract TBaseAdapter newAdapter();

	// 文章点击回调，交由子类去分发路由
	protected abstract void onFeedItemClick(Feed feed);

	private void setupPanels(View view) {
		pullToRefresh = new PullToRefreshFeature(getActivity());
		pullToRefresh.setOnPullToRefreshListener(new PullUpRefreshListener());
		pullToRefresh.enablePullDownToRefresh(false);
		pullToRefresh.enablePullUpToRefresh(true);
		pullToRefresh.setPullUpToRefreshAuto(true);

		panelList = (TListView) view.findViewById(R.id.lv_home);
		panelList.addFeature(pullToRefresh);

		adapter = newAdapter();
		panelList.setAdapter(adapter);

		panelList.setOnScrollListener(new GoTopScrollListener(panelList, getPageType()));

		panelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Treats the row id as an index into the adapter content; ids outside that range
				// are ignored.
				if ((id < adapter.getContent().size()) && (id >= 0)) {
					TBaseAdapter.a uiItem = (TBaseAdapter.a) adapter.getContent().get((int) id);
					// Only home.a.a items carry a Feed; clicks on other rows do nothing.
					if (uiItem instanceof com.taobao.headline.module.home.a.a) {
						com.taobao.headline.module.home.a.a uiFeed = (com.taobao.headline.module.home.a.a) uiItem;
						onFeedItemClick(uiFeed.getMetaData());
					}
				}
			}
		});
	}

	/**
	 * 上拉刷新回调
	 */
	private class PullUpRefreshListener implements com.taobao.uikit.feature.features.PullToRefreshFeature.OnPullToRefreshListener {
		/**
		 * Pull-down is disabled in setupPanels, so this stays empty.
		 */
		public void onPullDownToRefresh() {
		}

		/**
		 * Unlike onLoad, this keeps existing items, so the new batch is appended after them.
		 */
		public void onPullUpToRefresh() {
			IHeadLineService service = com.taobao.headline.mtop.c.getHeadLineService();
			requestMtopInterface(service, new RequestListener());
		}
	}

	/**
	 * mtop接口的回调监听器
	 */
	class RequestListener implements IRemoteBaseListener {

		public void onSuccess(int code, MtopResponse response, BaseOutDo outDo, Object retObj) {
			AFrame act = getFrame();
			// Late responses are dropped once the frame is destroyed, before any adapter or view
			// is touched.
			if (act.isDestroyed()) {
				return;
			}
			finishLoading();
			List<Feed> feeds = convertRespData(outDo.getData());
			// The empty panel appears only when this batch is empty and nothing is loaded yet; an
			// empty later batch keeps the existing list.
			if (com.taobao.headline.utils.a.isEmpty(feeds)
					&& (adapter == null || com.taobao.headline.utils.a.isEmpty(adapter.getContent()))) {
				showNoContentPanel();
				return;
			}
			hideNoContentPanel();

			panelList.setVisibility(View.VISIBLE);

			if (feeds != null) {
				addFeeds(feeds);
			}
		}

		public void onError(int arg0, MtopResponse arg1, Object arg2) {
			AFrame act = getFrame();
			if (act.isDestroyed()) {
				return;
			}
			finishLoading();
		}

		public void onSystemError(int arg0, MtopResponse arg1, Object arg2) {
			AFrame act = getFrame();
			if (act.isDestroyed()) {
				return;
			}
			finishLoading();
		}

		private void addFeeds(List<Feed> feeds) {
			for (Feed feed : feeds) {
				adapter.addListItem(com.taobao.headline.utils.b.convertToUIBean(feed, getActivity()));
			}
		}

		/**
		 * Shared by all three outcomes so the loading mask and the pull-up state are reset either
		 * way.
		 */
		private void finishLoading() {
			hideLoadingMaskLayout();
			pullToRefresh.onPullRefreshComplete();
		}
	}

	/**
	 * Scans from the end for the last home.a.a item and returns its feed id; returns 0 when the
	 * list is empty or holds no such item. Example: items [title, feed 7, feed 9] give 9.
	 */
	final long getLastFeedId() {
		List<TBaseAdapter.a> uiItems = adapter.getContent();
		if (!com.taobao.headline.utils.a.isEmpty(uiItems)) {
			for (int i = uiItems.size() - 1; i >= 0; i--) { // 避开有些文章不是feed的情况，
															// 比如Category专辑标题栏
				TBaseAdapter.a uiItem = uiItems.get(i);
				if (uiItem instanceof com.taobao.headline.module.home.a.a) {
					com.taobao.headline.module.home.a.a feedItem = (com.taobao.headline.module.home.a.a) uiItem;
					return feedItem.getMetaData().getId();
				}
			}
			return 0l;
		}
		return 0;
	}

	final TBaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onFeedViewNumChanged(final long feedId, final int viewNum) {
		// Feeds not present in this page's adapter are ignored.
		com.taobao.headline.module.home.a.a updatedFeed = com.taobao.headline.module.home.a.a.findFeedById(adapter, feedId);

		if (updatedFeed != null) {
			// A view-count change marks the feed Read both on the item and in FeedStatusDao before
			// the count is set.
			updatedFeed.setStatus(FeedStatusDao.FeedStatus.Read);
			new FeedStatusDao(getActivity()).markFeedStatus(updatedFeed.getMetaData(), FeedStatusDao.FeedStatus.Read);

			updatedFeed.setViewNum(viewNum);
			updatedFeed.notifyContentChanged();

			// update UI.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private static class FavorMenuHandler extends SafeHandler {

		/**
		 * The frame is held weakly, so a pending message does not keep it reachable; handleMessage
		 * skips the forward if it has been collected.
		 */
		private WeakReference<AFrame> frameRef;

		FavorMenuHandler(AFrame frame) {
			frameRef = new WeakReference<AFrame>(frame);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 911101: {
				AFrame frame = frameRef.get();
				if (frame != null) {
					FavorFrame.forward(frame);
				}
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Removing first leaves a single favorites item however often the menu is rebuilt; the click
	 * opens FavorFrame and is consumed.
	 */
	static void addFavorMenuItem(final APage fragment, Menu menu) {
		menu.removeItem(R.id.options_menu_item_favor_id);
		MenuItem favorItem = menu.add(Menu.NONE, R.id.options_menu_item_favor_id, Menu.NONE,
				R.string.headline_mi_my_favor);
		MenuItemCompat.setShowAsAction(favorItem, MenuItem.SHOW_AS_ACTION_NEVER);
		favorItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem arg) {
				FavorFrame.forward(fragment.getActivity());
				return true;
			}
		});
	}

	@Deprecated
	static void addCategoryMenuItem(final APage fragment, Menu menu, int menuId) {
	}
}
