/*
 * Creates one page per column when the adapter is built, in column order, so position i of the
 * page list always matches column i that getColumnAt returns. Each page instance is kept and
 * returned again on every getItem call. An empty column list gives a count of zero.
 */
package com.taobao.headline.module.list.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taobao.headline.bean.pojo.GetBaseData;

import java.util.ArrayList;
import java.util.List;

public class ListPagerAdapter extends FragmentPagerAdapter {

	private final List<GetBaseData.Data.a> columns;
	private final List<Fragment> mListPages = new ArrayList<Fragment>();

	/**
	 * anchorFeedId is handed only to the home page; a list with several id-0 columns gets a
	 * separate home page for each.
	 */
	public ListPagerAdapter(FragmentManager fm, List<GetBaseData.Data.a> columns, Long anchorFeedId) {
		super(fm);
		this.columns = columns;
		for (GetBaseData.Data.a column : columns) {
			// column id 0 is the home page; every other column gets its own page
			if (0L == column.id) {
				mListPages.add(new HomePage(anchorFeedId));
			} else {
				mListPages.add(new SpecialColumnPage(column));
			}
		}
	}

	public int getCount() {
		return mListPages.size();
	}

	public Fragment getItem(int position) {
		return mListPages.get(position);
	}

	public GetBaseData.Data.a getColumnAt(int position) {
		return columns.get(position);
	}
}
