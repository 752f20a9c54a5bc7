/*
 * Shows the column pager screen and keeps its pages' counters current. onCreate checks the network
 * and starts InitTask only when it is available. On success with a non-empty column list,
 * InitCallback sizes the pager, creates the adapter and binds the tab bar. Two receivers live from
 * onCreate to onDestroy and pass view and favor count changes to each page. Until the adapter is
 * set, those changes are dropped.
 */
package com.taobao.headline.module.list.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.taobao.util.NetWork;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.headline.AFrame;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.module.InitTask;
import com.taobao.headline.module.broadcast.FavorFeedChangeBroadcast;
import com.taobao.headline.module.broadcast.ViewNumChangeBroadcast;
import com.taobao.headline.module.list.common.IViewOrFavorNumChangeListener;
import com.taobao.headline.module.list.home.tabbar.SlidingTabLayout;
import com.taobao.headline.utils.g;
import com.taobao.statistic.TBS;

public class MainFrame extends AFrame {

	private FavorNumChangeReceiver favorNumChangeReceiver;
	private View noSignalPanel;
	private ViewNumChangeReceiver viewNumChangeReceiver;
	private ListPagerAdapter pagerAdapter;

	/**
	 * The content view must be set before any findViewById call. The receivers are registered even
	 * when there is no network, so they exist before any adapter does.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.taobao.headline.c.e.headline_activity_list);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setLogo(com.taobao.headline.c.c_2.fivemin_logo);
		noSignalPanel = findViewById(com.taobao.headline.c.d.include_nosignal);
		noSignalPanel.setOnClickListener(new c(this));
		if (NetWork.isNetworkAvailable(this)) {
			noSignalPanel.setVisibility(View.GONE);
			InitTask.INSTANCE.init(new InitCallback());
		} else {
			noSignalPanel.setVisibility(View.VISIBLE);
		}
		viewNumChangeReceiver = new ViewNumChangeReceiver();
		viewNumChangeReceiver.register(this);
		favorNumChangeReceiver = new FavorNumChangeReceiver();
		favorNumChangeReceiver.register(this);
	}

	/**
	 * Reads the feedID query parameter of the launching URI. A missing URI or parameter gives 0,
	 * and a non-numeric value such as "abc" throws inside the try and also gives 0. For example,
	 * "?feedID=123" gives 123.
	 */
	private long getAnchorFeedId() {
		try {
			Uri data = getIntent().getData();
			String anchorFeedIdStr = "0";
			if (data != null) {
				anchorFeedIdStr = data.getQueryParameter("feedID");
				if (anchorFeedIdStr == null) {
					anchorFeedIdStr = "0";
				}
			}
			return Long.parseLong(anchorFeedIdStr);
		} catch (Exception e) {
		}
		return 0;
	}

	class InitCallback implements InitTask.InitListener {

		/**
		 * An empty column list leaves everything unchanged: pagerAdapter stays null and the
		 * no-signal panel keeps its current state.
		 */
		public void onSuccess(GetBaseData.Data data) {
			if (!com.taobao.headline.utils.a.isEmpty(data.columns)) {
				TypedArray actionbarSizeTypedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
				int actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);
				// Typed arrays from obtainStyledAttributes must be recycled once the value is
				// read.
				actionbarSizeTypedArray.recycle();
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int totalHeight = frame.height();
				float pxOfTabbarHeight = g.getPixelsByDp(getApplicationContext(), 40);
				// pager height: visible frame minus the action bar and the 40dp tab bar
				int h = (int) (totalHeight - actionBarHeight - pxOfTabbarHeight);
				ViewPager pager = (ViewPager) findViewById(com.taobao.headline.c.d.vp);
				pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));
				// Assigning the field here is what lets both receivers start forwarding updates.
				pagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), data.columns, getAnchorFeedId());
				pager.setAdapter(pagerAdapter);
				SlidingTabLayout slidingTabBar = (SlidingTabLayout) findViewById(com.taobao.headline.c.d.slide_tab_bar);
				slidingTabBar.setCustomTabView(com.taobao.headline.c.e.headline_item_listbar, com.taobao.headline.c.d.tv, -1);
				slidingTabBar.setDistributeEvenly(true);
				slidingTabBar.setViewPager(pager);
				// Hides the panel again in case it was shown earlier.
				noSignalPanel.setVisibility(View.GONE);
			}
		}

		public void onFail() {
			noSignalPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any exception from unregistering is printed and not rethrown, so destruction still
	 * completes.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			viewNumChangeReceiver.unregister(this);
			favorNumChangeReceiver.unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The enter call here and the leave call in onPause use the same page name, so each visit is
	 * recorded as a pair.
	 */
	protected void onResume() {
		super.onResume();
		String pageName = MainFrame.class.getSimpleName();
		TBS.EasyTrace.easyTraceUpdatePageNameManual(pageName, "Page_Headline");
		TBS.Adv.enterWithPageName("Page_Headline", "Page_Headline");
	}

	protected void onPause() {
		super.onPause();
		TBS.Adv.leave("Page_Headline", "Page_Headline");
	}

	public int getPageContainerId() {
		return com.taobao.headline.c.d.fl_page_container;
	}

	/**
	 * Because the start goes through the application context, NEW_TASK is needed. CLEAR_TOP
	 * finishes the activities above an existing MainFrame instance.
	 */
	public static void forwardAndClearTopActivity(Activity activity) {
		Intent intent = new Intent(activity, MainFrame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getApplicationContext().startActivity(intent);
	}

	private class ViewNumChangeReceiver extends ViewNumChangeBroadcast.AReceiver {

		/**
		 * Forwards the new view count to every page that implements the listener interface. Other
		 * pages are skipped.
		 */
		protected void onViewNumChanged(long feedID, int newViewNum) {
			if (pagerAdapter != null) {
				for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
					Fragment page = pagerAdapter.getItem(i);
					if (page instanceof IViewOrFavorNumChangeListener)
						((IViewOrFavorNumChangeListener) page).onFeedViewNumChanged(feedID, newViewNum);
				}
			}
		}
	}

	private class FavorNumChangeReceiver extends FavorFeedChangeBroadcast.AReceiver {

		/**
		 * Applies the same forwarding to favor changes, passing the feed, its favor state and the
		 * new count.
		 */
		protected void onFavorChanged(Feed feed, boolean isFavor, long newFavorCount) {
			if (pagerAdapter != null) {
				for (int i = 0, count = pagerAdapter.getCount(); i < count; i++) {
					Fragment page = pagerAdapter.getItem(i);
					if (page instanceof IViewOrFavorNumChangeListener)
						((IViewOrFavorNumChangeListener) page).onFeedFavorNumChanged(feed, isFavor, newFavorCount);
				}
			}
		}
	}
}
