/*
 * Hosts the headline home: an activity showing HomePage, passing it a feed id read from the launch
 * URI's feedID query parameter, or 0 when absent or unparseable. It reports entry and exit to TBS
 * under Page_Headline. While alive it holds a receiver, registered in onCreate and unregistered in
 * onDestroy, that forwards each view-count change to attached IViewNumChangeListener fragments.
 * Other frames return here through forwardAndClearTopActivity.
 */
package com.taobao.headline.module.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.module.ViewNumChangeBroadcast;
import com.taobao.headline.module.home.pages.HomePage;
import com.taobao.headline.module.home.pages.IViewNumChangeListener;
import com.taobao.headline.utils.a;
import com.taobao.statistic.TBS;

import java.util.List;

/**
 * 头条主页面
 */
public class MainFrame extends AFrame {

	private ViewNumChangeReceiver viewNumChangeReceiver;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.headline_frame_main);

		forward(HomePage.class, null, getAnchorFeedId(), false);

		// 注册广播接收器
		viewNumChangeReceiver = new ViewNumChangeReceiver();
		viewNumChangeReceiver.register();

	}

	/**
	 * 获取锚按的文章id
	 */
	private long getAnchorFeedId() {
		long anchorFeedId = 0;
		try {
			Uri uri = getIntent().getData();
			String feedidString = "0";
			if (null != uri) {
				feedidString = uri.getQueryParameter("feedID");
				if (feedidString == null) {
					feedidString = "0";
				}
			}
			// Example: feedID=123 gives 123; a non-numeric value such as abc throws
			// NumberFormatException, caught below, leaving 0.
			anchorFeedId = Long.parseLong(feedidString);
		} catch (Exception e) {
		}
		return anchorFeedId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		viewNumChangeReceiver.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TBS.EasyTrace.easyTraceUpdatePageNameManual(MainFrame.class.getSimpleName(), "Page_Headline");
		TBS.Adv.enterWithPageName("Page_Headline", "Page_Headline");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TBS.Adv.leave("Page_Headline", "Page_Headline");
	}

	@Override
	public int getPageContainerId() {
		return R.id.fl_page_container;
	}

	public static void forwardAndClearTopActivity(final Activity from) {
		Intent intent = new Intent(from, MainFrame.class);
		// CLEAR_TOP finishes activities above an existing MainFrame instead of stacking another;
		// NEW_TASK is needed because the start comes from the application context rather than an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// 打开新Activity
		from.getApplicationContext().startActivity(intent);
	}

	private class ViewNumChangeReceiver extends ViewNumChangeBroadcast.AReceiver {

		@Override
		protected void onViewNumChanged(long feedId, int newViewNum) {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (!a.isEmpty(fragments)) {
				for (Fragment f : fragments) {
					if (f instanceof IViewNumChangeListener) {
						((IViewNumChangeListener) f).onFeedViewNumChanged(feedId, newViewNum);
					}
				}
			}
		}

	}
}
