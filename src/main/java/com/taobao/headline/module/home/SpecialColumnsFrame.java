/*
 * Hosts a special-column list: an activity launched with a Parcelable Feed extra, which it passes
 * to SpecialColumnPage as the page parameter and whose source it sends to TBS as the columns_name
 * property on each resume. It also reports entry and exit under Page_HeadlineColumns and offers an
 * overflow item back to MainFrame. Between onCreate and onDestroy it keeps a view-count receiver
 * that forwards changes to attached IViewNumChangeListener fragments.
 */
package com.taobao.headline.module.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.module.ViewNumChangeBroadcast;
import com.taobao.headline.module.home.pages.IViewNumChangeListener;
import com.taobao.headline.module.home.pages.SpecialColumnPage;
import com.taobao.headline.utils.a;
import com.taobao.statistic.TBS;

import java.util.List;
import java.util.Properties;

public class SpecialColumnsFrame extends AFrame {

	/**
	 * Extra key shared by forward, which writes the feed, and onCreate, which reads it back.
	 */
	private static final String KEY_ZYGOTE_FEED = "zygoteFeed";

	private ViewNumChangeReceiver viewNumChangeReceiver;

	private Feed zygoteFeed;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.headline_frame_main);

		// onResume reads this feed's source, so the launching intent must carry the extra;
		// forward(Activity, Feed) is the launch path that sets it.
		zygoteFeed = (Feed) getIntent().getParcelableExtra(KEY_ZYGOTE_FEED);
		forward(SpecialColumnPage.class, null, zygoteFeed, false);

		viewNumChangeReceiver = new ViewNumChangeReceiver();
		viewNumChangeReceiver.register();
	}

	@Override
	protected void onResume() {
		super.onResume();

		TBS.EasyTrace.easyTraceUpdatePageNameManual(SpecialColumnsFrame.class.getSimpleName(), "Page_HeadlineColumns");
		Properties properties = new Properties();
		properties.put("columns_name", zygoteFeed.getSource());
		// The properties attach to this activity's trace after the page name has been set above.
		TBS.EasyTrace.updateEasyTraceActivityProperties(this, properties);
		TBS.Adv.enterWithPageName("Page_HeadlineColumns", "Page_HeadlineColumns");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as the enter call in onResume.
		TBS.Adv.leave("Page_HeadlineColumns", "Page_HeadlineColumns");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewNumChangeReceiver.unregister();
	}

	@Override
	public int getPageContainerId() {
		return R.id.fl_page_container;
	}

	public static void forward(final Activity from, Feed feed) {
		Intent intent = new Intent(from, SpecialColumnsFrame.class);
		// The cast selects the Parcelable putExtra overload, so onCreate's getParcelableExtra can
		// read the feed back.
		intent.putExtra(KEY_ZYGOTE_FEED, (Parcelable) feed);
		from.startActivity(intent);
	}

	@TargetApi(11)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem goBackItem = menu.add(Menu.NONE, R.id.options_menu_item_goback_hlhome, Menu.NONE,
				R.string.headline_menu_hl_homepage);
		MenuItemCompat.setShowAsAction(goBackItem, MenuItem.SHOW_AS_ACTION_NEVER);
		goBackItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				MainFrame.forwardAndClearTopActivity(SpecialColumnsFrame.this);

				// Returning false leaves the click unconsumed, as in the other frames.
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	private class ViewNumChangeReceiver extends ViewNumChangeBroadcast.AReceiver {

		@Override
		protected void onViewNumChanged(long feedId, int newViewNum) {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (!a.isEmpty(fragments)) {
				for (Fragment f : fragments) {
					// Non-listener fragments, and null entries, fail instanceof and are skipped.
					if (f instanceof IViewNumChangeListener) {
						((IViewNumChangeListener) f).onFeedViewNumChanged(feedId, newViewNum);
					}
				}
			}
		}
	}

}
