/*
 * Pager adapter whose pages are fragments held in a list that only grows by appending, so a page
 * position is a list index and the page count is the list size.
 */
package com.taobao.android.baseui.ocx.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateArrayPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> mItems = new ArrayList<>();

    public FragmentStateArrayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(T fragment) {
        mItems.add(fragment);
        // Called on every add so an attached pager picks up the new count.
        this.notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
