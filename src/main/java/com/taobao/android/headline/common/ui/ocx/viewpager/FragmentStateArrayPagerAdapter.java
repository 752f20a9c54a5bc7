/*
 * Pager adapter backed by an append-only list of fragments; each add notifies the pager, and
 * getItem serves fragments by list index.
 */
package com.taobao.android.headline.common.ui.ocx.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateArrayPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> mItems;
    public FragmentStateArrayPagerAdapter(FragmentManager fm) {
        super(fm);
        mItems = new ArrayList<>();
    }

    public void add(T fragment) {
        mItems.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int i) {
        // Indexes outside 0 to getCount()-1 throw IndexOutOfBoundsException from the list.
        return mItems.get(i);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
