package com.taobao.android.headline.message.ui.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* If you want to use FrammentStatePagerAdapter, please use this class  
*
* @param <T>
*            Fragment , or its subclass
*/
public class FragmentStateArrayPagerAdapter<T extends Fragment> extends
		FragmentStatePagerAdapter {
	private List<T> mItems = new ArrayList<T>();

	public FragmentStateArrayPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Every add notifies the pager at once, so adding n fragments refreshes it n times.
	 */
	public void add(T fragment) {
		mItems.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int i) {
		// Returns the stored instance. The index must be in 0..getCount()-1, or List.get throws.
		return mItems.get(i);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}
}
