package com.taobao.leopard.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 提供一个FragmentPagerAdapter，其页面来自一个T类型的Fragment列表.
 */
public class FragmentArrayPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    /**
     * Page order is list order: pager position N shows mItems.get(N).
     */
    private List<T> mItems = new ArrayList<T>();

    public FragmentArrayPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Append the specified item to the end of the list.
     */
    public void add(T fragment) {
        mItems.add(fragment);
        // Every mutator notifies after changing the list so the pager's page count matches
        // getCount.
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> fragments) {
        mItems.addAll(fragments);
        notifyDataSetChanged();
    }

    /**
     * Add the specified items to the end of the list.
     */
    public void addAll(T... fragments) {
        for (T fragment : fragments) {
            mItems.add(fragment);
        }
        // Notifies once after the whole batch, not once per fragment.
        notifyDataSetChanged();
    }

    /**
     * Remove all items from the list.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Insert the given fragment at the given list position.
     */
    public void insert(T fragment, int position) {
        // Position must be 0..size; inserting at size appends.
        mItems.add(position, fragment);
        notifyDataSetChanged();
    }
}
