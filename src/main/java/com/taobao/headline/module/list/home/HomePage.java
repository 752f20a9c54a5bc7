/*
 * Shows the home feed list: it fetches a feed bundle through the headline service, feeds it
 * through the in-memory feed cache into the shared list adapter, and on the first load scrolls to
 * an anchor feed. Pull-down refetches the whole bundle, and pull-up appends feeds older than the
 * last feed on screen. Each callback ends in loadWindUp, which chooses between the list and the
 * empty panel and stops the refresh spinner. After a bundle loads, UpdateTipHandler shows and
 * hides a data-update banner on timed messages. Clicks open a detail page, and view or favour
 * count changes are written back into the matching list item.
 */
package com.taobao.headline.module.list.home;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.util.AppConfig;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.util.UserIdProvider;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.bean.pojo.GetFeedBundle;
import com.taobao.headline.bean.pojo.GetFeedsFrom;
import com.taobao.headline.module.list.item.AdCell;
import com.taobao.headline.module.list.item.AdFeedItem;
import com.taobao.headline.module.list.item.ArticleFeedItem;
import com.taobao.headline.module.list.item.BigImageItem;
import com.taobao.headline.module.list.item.BigSquareImageItem;
import com.taobao.headline.module.list.item.CardFeedCell;
import com.taobao.headline.module.list.item.ColumnBarItem;
import com.taobao.headline.module.list.item.EmptyFeedItem;
import com.taobao.headline.module.list.item.ErrorItem;
import com.taobao.headline.module.list.item.FeedItem;
import com.taobao.headline.module.list.item.GalleryFeedItem;
import com.taobao.headline.module.list.item.GroupFeedCell;
import com.taobao.headline.module.list.item.ImageFeedCell;
import com.taobao.headline.module.list.item.LiveCell;
import com.taobao.headline.module.list.common.AListPage;
import com.taobao.headline.module.list.common.FeedStatusDao;
import com.taobao.headline.module.list.common.IViewOrFavorNumChangeListener;
import com.taobao.headline.module.list.common.ListAdapter;
import com.taobao.headline.mtop.MtopServiceFactory;
import com.taobao.headline.ui.listener.GoTopScrollListener;
import com.taobao.headline.ui.tbaseadapter.TBaseAdapter.AdapterItem;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomePage extends APage implements IViewOrFavorNumChangeListener {

	public static final String ANCHOR_FEED_ID = "anchor_feed_id";

	public static final String FEEDS_ID = "feeds_id";

	/**
	 * Set from the arguments in setupPanels; after the first successful load the list scrolls to
	 * the row of this feed.
	 */
	private Long mAnchorFeedId = 0l;

	private TextView mDataUpdateTipTextView;

	private TIconFontTextView mDataUpdateFreshIcon;

	private View mDataUpdateTipLinearLayout;

	private TListView mHomeListView;

	private PullToRefreshFeature mRefreshFeature;

	private FeedMemCache memCache = new FeedMemCache();

	public static final String HOME_COLUMN = "home_column";

	/**
	 * Passed unchanged on both the initial and the pull-down bundle requests.
	 */
	private String mFeedIds = "";

	private String mNewDataTip;

	/**
	 * Delay in seconds before message 1 is sent to mHandler; zero or less means no message is
	 * sent.
	 */
	private int mShowMoreSecond;

	private Handler mHandler = new UpdateTipHandler();

	/**
	 * Set by any list item click, and nothing in this file clears it; once set, the delayed
	 * scrolled-state tip is suppressed.
	 */
	private boolean mClickEventHappened = false;

	/**
	 * Packs the three values into the fragment arguments, and setupPanels reads them back under
	 * the same keys.
	 */
	public static HomePage newInstance(Long anchorFeedId, String feedIds,
			GetBaseData.Data.Column column) {
		HomePage page = new HomePage();
		Bundle bundle = new Bundle();
		bundle.putLong(ANCHOR_FEED_ID, anchorFeedId);
		bundle.putString(FEEDS_ID, feedIds);
		bundle.putParcelable(HOME_COLUMN, column);
		page.setArguments(bundle);
		return page;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View onCreateViewDelegate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.headline_page_main_home, null);

		mDataUpdateTipLinearLayout = rootView.findViewById(R.id.ll_data_update_tip);

		mDataUpdateTipTextView = (TextView) rootView.findViewById(R.id.tv_data_update_tip);

		mDataUpdateFreshIcon = (TIconFontTextView) rootView.findViewById(R.id.tv_data_fresh_icon_font);

		mDataUpdateFreshIcon.setOnClickListener(new FreshIconClickListener(this));

		setupPanels(rootView);

		return rootView;
	}

	@SuppressLint("InflateParams")
	private void setupPanels(View baseView) {
		// Arguments are read here instead of in onCreateDelegate, so they are loaded again each
		// time the view is rebuilt.
		mAnchorFeedId = getArguments().getLong(ANCHOR_FEED_ID);
		mFeedIds = getArguments().getString(FEEDS_ID);
		mColumn = getArguments().getParcelable(HOME_COLUMN);

		mRefreshFeature = new PullToRefreshFeature(getActivity());
		mRefreshFeature.setOnPullToRefreshListener(new PullRefreshListener());
		mRefreshFeature.enablePullDownToRefresh(true);
		mRefreshFeature.enablePullUpToRefresh(true);
		mRefreshFeature.setPullUpToRefreshAuto(true);

		// 列表设置
		mHomeListView = (TListView) baseView.findViewById(R.id.lv_home);

		// Every item class the home list can show must be registered here, or the adapter cannot
		// build a view for it.
		mAdapter = new ListAdapter(this, ColumnBarItem.class,
				ArticleFeedItem.class, LiveCell.class, AdFeedItem.class,
				ErrorItem.class, GroupFeedCell.class, EmptyFeedItem.class,
				BigImageItem.class, GalleryFeedItem.class,
				BigSquareImageItem.class, CardFeedCell.class,
				ImageFeedCell.class, AdCell.class);

		mHomeListView.setOnItemClickListener(new HomePageItemClickListener());
		// Its scroll state and maximum visible count are read later by the tip handler and by
		// onDestroyView.
		mGoTopScrollListener = new GoTopScrollListener(mHomeListView, mAdapter);
		mHomeListView.setOnScrollListener(mGoTopScrollListener);
		mHomeListView.addFeature(mRefreshFeature);
		mHomeListView.setAdapter(mAdapter);
	}

	@Override
	protected void onLoad() {
		showNoContentPanel();
		showLoadingMaskLayout();
		// Passing true marks this as the initial load, so only this response may jump the list to
		// the anchor feed.
		MtopServiceFactory.getHeadLineService().feed_GetFeedBundle(mFeedIds,
				UserIdProvider.getOldUserId(), new GetFeedBundleListener(true));
	}

	@Override
	protected boolean isNeedLoad() {
		// Loading depends on the cache state, so a page whose cache already holds feeds is not
		// fetched again.
		return memCache.needsLoad();
	}

	@Override
	protected void onCreateDelegate(Bundle savedInstanceState) {
		// Must come before super so the options menu is enabled before base-class setup runs.
		setHasOptionsMenu(true);
		super.onCreateDelegate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		AListPage.addFavorMenuItem(this, menu);
		AListPage.addCooperativeContactItem(this, menu);
	}

	@Override
	public void onFeedViewNumChanged(long feedId, int viewNum) {
		// No matching feed in the adapter means the change is ignored.
		FeedItem feedItem = FeedItem.findFeedByFeedId(mAdapter, feedId);
		if (feedItem != null) {
			feedItem.getMetaData().setViewNum(viewNum);
			feedItem.setViewNum(viewNum);
			// Opening a feed counts as reading it: the status is set on the item and also saved
			// through FeedStatusDao so it survives a reload.
			feedItem.setStatus(FeedStatusDao.FeedStatus.Read);
			new FeedStatusDao(getActivity()).updateStatus(feedItem.getMetaData(),
					FeedStatusDao.FeedStatus.Read);
			feedItem.notifyContentChanged();
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFeedFavorNumChanged(Feed feed, boolean isFavor, long favorNum) {
		FeedItem feedItem = FeedItem.findFeedByFeedId(mAdapter,
				feed.getFeedId());
		if (feedItem != null) {
			feedItem.getMetaData().setFavourCount(favorNum);
			feedItem.setFavorNum(favorNum);
			feedItem.notifyContentChanged();
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the list position of the first FeedItem with this id, counting header views: with
	 * one header and a match at content index 3 the result is 4. It returns 0, the top, when the
	 * list is empty or has no match.
	 */
	private int positionOfFeed(long feedId) {
		if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getContent())) {
			return 0;
		}
		List<AdapterItem> contentItems = mAdapter.getContent();
		int size = contentItems.size();
		for (int i = 0; i < size; i++) {
			AdapterItem contentItem = contentItems.get(i);
			if (contentItem instanceof FeedItem
					&& feedId == ((FeedItem) contentItem).getMetaData().getId()) {
				return mHomeListView.getHeaderViewsCount() + i;
			}
		}
		return 0;
	}

	/**
	 * Scans from the end and skips non-feed rows, returning the newest-in-UI cursor for pull-up
	 * paging, or 0 when no FeedItem is present.
	 */
	private long getLastFeedIdInUI() {
		if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getContent())) {
			return 0;
		}
		List<AdapterItem> contentItems = mAdapter.getContent();
		for (int i = contentItems.size() - 1; i >= 0; i--) {
			AdapterItem contentItem = contentItems.get(i);
			if (contentItem instanceof FeedItem) {
				return ((FeedItem) contentItem).getMetaData().getId();
			}
		}
		return 0;
	}

	/**
	 * 点击进入信息流详情页事件监听
	 */
	private class HomePageItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mClickEventHappened = true;

			// The row id is used directly as an index into the adapter content, so it is
			// range-checked first.
			if (id < mAdapter.getContent().size() && id >= 0) {
				AdapterItem item = mAdapter.getContent().get((int) id);
				// Ad items and card cells take no part in this detail navigation.
				if (item instanceof FeedItem 
						&& !(item instanceof AdFeedItem) 
						&& !(item instanceof CardFeedCell)) {
					markFeedReadStatus(item, mAdapter);

					Feed feed = ((FeedItem) item).getMetaData();
					
					TBS.a.ctrlClicked(CT.Button, "Feed", "feed_id="
							+ feed.getFeedId(), "tab_id=0");

					if (item instanceof ImageFeedCell) {
						if (!AppConfig.sZhiBoJianLogin) {
							TBS.a.ctrlClicked(CT.Button, "1111liveroom");

							// cardColumnId must hold a decimal long, because Long.valueOf throws
							// on anything else.
							new ZhiBoJianService().bindAccs(Long.valueOf(feed.externalMap.cardColumnId));
						}
					}

					String url = feed.getDetailUrl();
					// With no detail URL the feed opens in the native detail page, which takes the
					// serialized feed and the column id in a bundle; otherwise the feed's own URL
					// is opened.
					if (TextUtils.isEmpty(url)) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_feed", feed);
						bundle.setClassLoader(this.getClass().getClassLoader());
						bundle.putLong("key_column_id", mColumn.id);
						bundle.putString("key_sub_menu", "");
						bundle.putBoolean("key_from_native", true);

						Nav.from(getFrame())
								.d()
								.a(bundle)
								.a(Uri.parse("http://h5.m.shop.example/headlines/hlFeedDetail.htm"));
					} else {
						Nav.from(getFrame()).b(url);
					}
				}
			}
		}
	}

	/**
	 * 下拉刷新、上拉加载事件监听
	 */
	private class PullRefreshListener implements PullToRefreshFeature.OnPullToRefreshListener {

		@Override
		public void onPullDownToRefresh() {
			MtopServiceFactory.getHeadLineService().feed_GetFeedBundle(
					mFeedIds, UserIdProvider.getOldUserId(),
					new GetFeedBundleListener(false));

			TBS.a.ctrlClickedOnPage("Page_Headline", CT.Button, "PullDown",
					"tab_id=0");
		}

		@Override
		public void onPullUpToRefresh() {
			// Paging is keyed on the id of the last feed shown, so results are appended after it.
			MtopServiceFactory.getHeadLineService().fivemin_GetFeedsFrom(
					UserIdProvider.getOldUserId(), getLastFeedIdInUI(),
					new CB_GetFeedsFrom());
		}
	}

	@Override
	public void onDestroyView() {
		if (mHomeListView != null && mGoTopScrollListener != null) {
			TBS.a.ctrlClickedOnPage("Page_Headline", CT.Button,
					"ShowFeedNum",
					"feed_num=" + mGoTopScrollListener.getMaxVisibleNum(),
					"tab_id=0");
		}

		// Runs before super so exposure tracking still sees the list content.
		traceExposedFeeds();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Drops pending tip messages so delayed show and hide steps do not touch this page's views
		// after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Base callback: success does nothing, and both error paths only tidy the UI through
	 * loadWindUp, unless the frame is already gone.
	 */
	private class CBAdapter implements IRemoteBaseListener {

		@Override
		public void onSuccess(int id, MtopResponse response,
				BaseOutDo baseOutDo, Object mtopContext) {
		}

		@Override
		public void onError(int id, MtopResponse response, Object mtopContext) {
			if (!getFrame().isDestroyed()) {
				loadWindUp();
			}
		}

		@Override
		public void onSystemError(int id, MtopResponse response, Object mtopContext) {
			if (!getFrame().isDestroyed()) {
				loadWindUp();
			}
		}
	}

	/**
	 * Ends every request, success or failure: it hides the loading and no-signal panels, shows the
	 * list only if the adapter has content, and completes the pull gesture so the refresh
	 * indicator stops.
	 */
	private void loadWindUp() {
		hideLoadingMaskLayout();
		hideNoSignalContentPanel();
		if (!CollectionUtils.isEmpty(mAdapter.getContent())) {
			hideNoContentPanel();
			mHomeListView.setVisibility(View.VISIBLE);
		} else {
			showNoContentPanel();
			mHomeListView.setVisibility(View.GONE);
		}
		mRefreshFeature.onPullRefreshComplete();
	}

	private class GetFeedBundleListener extends CBAdapter {

		private boolean initLoad;

		public GetFeedBundleListener(boolean initLoad) {
			this.initLoad = initLoad;
		}

		@Override
		public void onSuccess(int id, MtopResponse response,
				BaseOutDo outDo, Object obj) {
			if (!getFrame().isDestroyed()) {
				// The old rows are cleared before the cache rebinds, because a bundle response
				// replaces the whole list rather than appending to it.
				List<AdapterItem> contentItems = mAdapter.getContent();

				if (!CollectionUtils.isEmpty(contentItems)) {
					contentItems.clear();
				}

				GetFeedBundle.Data data = (GetFeedBundle.Data) outDo.getData();
				List<Feed> feeds = data.feeds;

				memCache.replaceFeeds(feeds).refresh()
						.bindTo(mAdapter, getActivity());

				// 首次加载成功才跳转
				if (initLoad && !memCache.needsLoad()) {
					int anchorPosition = positionOfFeed(mAnchorFeedId);
					mHomeListView.setSelection(anchorPosition);
				}

				// 数据更新提示设置
				if (null != feeds && feeds.size() > 0) {
					mNewDataTip = data.newDataTip;
					mShowMoreSecond = data.showMoreSecond;

					if (!TextUtils.isEmpty(mNewDataTip)) {
						Message msg = new Message();
						msg.what = 0;
						mHandler.sendMessage(msg);
					}

					// showMoreSecond is in seconds: a value of 30 posts message 1 after 30 * 1000
					// = 30000 ms.
					if (data.showMoreSecond > 0) {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg,
								mShowMoreSecond * 1000);
					}
				}

				loadWindUp();
			}
		}
	}

	private class CB_GetFeedsFrom extends CBAdapter {

		@Override
		public void onSuccess(int id, MtopResponse response,
				BaseOutDo out, Object mtopContext) {
			if (!getFrame().isDestroyed()) {
				GetFeedsFrom.Data data = (GetFeedsFrom.Data) out.getData();
				List<Feed> feeds = data.result;
				// Unlike the bundle response, this appends to the cached feeds and keeps the
				// existing rows.
				memCache.appendFeeds(feeds).refresh()
						.bindTo(mAdapter, getActivity());
				loadWindUp();
			}
		}
	}

	/**
	 * 显示数据更新提示
	 */
	private class UpdateTipHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 shows the server tip text without the refresh icon and hides it after 2 s.
			// Message 1 shows the generic tip with the refresh icon and hides it after 5 s.
			// Message 2 hides the banner.
			switch (msg.what) {
			case 0:
				mDataUpdateTipLinearLayout.setVisibility(View.VISIBLE);
				mDataUpdateTipTextView.setVisibility(View.VISIBLE);
				mDataUpdateTipTextView.setText(mNewDataTip);
				mDataUpdateFreshIcon.setVisibility(View.GONE);
				sendHideTipDelayed(2);
				// Discards any further queued message 0, so the tip is shown only once per batch.
				removeMessages(0);
				break;
			case 1:
				showTipIfScrolled();
				removeMessages(1);
				break;
			case 2:
				// INVISIBLE rather than GONE, so the banner keeps its space and the layout does
				// not shift.
				mDataUpdateTipLinearLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}

		private void showTipIfScrolled() {
			// The delayed tip appears only if the user has scrolled the list and has not opened
			// any item since.
			if (mClickEventHappened || !mGoTopScrollListener.isScrolled()) {
				return;
			}
			mDataUpdateTipLinearLayout.setVisibility(View.VISIBLE);
			mDataUpdateTipTextView.setVisibility(View.VISIBLE);
			mDataUpdateTipTextView.setText(getFrame().getResources()
					.getString(R.string.data_update_tip));
			mDataUpdateFreshIcon.setVisibility(View.VISIBLE);
			sendHideTipDelayed(5);
		}

		private void sendHideTipDelayed(int second) {
			Message msg = new Message();
			msg.what = 2;
			sendMessageDelayed(msg, second * 1000);
		}
	}
}
