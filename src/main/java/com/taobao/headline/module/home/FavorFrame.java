/*
 * Hosts the liked-feeds list: an activity that shows FavorPage in its page container, reports page
 * entry and exit to TBS analytics, and offers an overflow menu item back to MainFrame. While alive
 * it holds a broadcast receiver, registered in onCreate and unregistered in onDestroy, that
 * forwards each view-count change to every attached fragment implementing IViewNumChangeListener,
 * so the list can update counts after a feed is viewed elsewhere.
 */
package com.taobao.headline.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.module.ViewNumChangeBroadcast;
import com.taobao.headline.module.home.pages.FavorPage;
import com.taobao.headline.module.home.pages.IViewNumChangeListener;
import com.taobao.headline.utils.a;
import com.taobao.statistic.TBS;

import java.util.List;

public class FavorFrame extends AFrame {

	private ViewNumChangeReceiver viewNumChangeReceiver;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before forwarding so fl_page_container exists when the page is shown.
		setContentView(R.layout.headline_frame_main);

		forward(FavorPage.class, null, null, false);

		viewNumChangeReceiver = new ViewNumChangeReceiver();
		viewNumChangeReceiver.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the receiver does not outlive the activity.
		viewNumChangeReceiver.unregister();
	}

	@Override
	public int getPageContainerId() {
		return R.id.fl_page_container;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Names the page for tracing and marks entry; onPause calls leave with the same page name,
		// so the two strings must match.
		TBS.EasyTrace.easyTraceUpdatePageNameManual(FavorFrame.class.getSimpleName(), "Page_HeadlineLiked");
		TBS.Adv.enterWithPageName("Page_HeadlineLiked", "Page_HeadlineLiked");
	}

	@Override
	protected void onPause() {
		super.onPause();
		TBS.Adv.leave("Page_HeadlineLiked", "Page_HeadlineLiked");
	}

	public static void forward(final Activity from) {
		Intent intent = new Intent(from, FavorFrame.class);
		from.startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem goBackItem = menu.add(Menu.NONE, R.id.options_menu_item_goback_hlhome, Menu.NONE,
				R.string.headline_menu_hl_homepage);
		MenuItemCompat.setShowAsAction(goBackItem, MenuItem.SHOW_AS_ACTION_NEVER);
		goBackItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				MainFrame.forwardAndClearTopActivity(FavorFrame.this);

				// Returning false leaves the click unconsumed, so the activity's normal option
				// handling still receives it.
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
					// Fragments that don't implement the listener, and any null entries, fail
					// instanceof and are skipped.
					if (f instanceof IViewNumChangeListener) {
						((IViewNumChangeListener) f).onFeedViewNumChanged(feedId, newViewNum);
					}
				}
			}
		}
	}
}
