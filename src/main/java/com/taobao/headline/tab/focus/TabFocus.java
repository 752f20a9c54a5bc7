/*
 * Defines the 聚焦 tab: its title, active and inactive icons, and a new HomeListFragment as content
 * each time getContainer is called. The tab is not dragged from the left, and a second activation
 * does nothing.
 */
package com.taobao.headline.tab.focus;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.headline.R;
import com.taobao.headline.tab.HeadlineBaseTab;

public class TabFocus extends HeadlineBaseTab {

	public TabFocus(Context context) {
		super(context);
	}

	@Override
	public String getTextTitle() {
		return "聚焦";
	}

	@Override
	public int getActiveIconId() {
		return R.drawable.focus_active;
	}

	@Override
	public int getInactiveIconId() {
		return R.drawable.focus_inactive;
	}

	@Override
	public Fragment getContainer() {
		return HomeListFragment.newInstance();
	}

	@Override
	public boolean isDragFromLeft() {
		return false;
	}

	@Override
	public void onDoubleActive() {
	}

}
