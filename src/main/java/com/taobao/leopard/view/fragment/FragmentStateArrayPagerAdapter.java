package com.taobao.leopard.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides a FragmentStatePagerAdapter whose pages come from a list of fragments of type T.
 */
public class FragmentStateArrayPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Page order is list order; the state adapter may destroy and recreate pages, but this list
     * keeps the fragments.
     */
    private List<T> mItems = new ArrayList<T>();

    public FragmentStateArrayPagerAdapter(FragmentManager fm) {
            super(fm);

    }

    @Override
    public T getItem(int position) {
            return  mItems.get(position);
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
            notifyDataSetChanged();
    }

    public void addAll(Collection<T> fragments) {
            mItems.addAll(fragments);
            notifyDataSetChanged();
    }

    /**
     * Direct list lookup with the same bounds as getItem, for callers outside the pager.
     */
    public T get(int position){
            return mItems.get(position);
    }
    /**
     * Add the specified items to the end of the list.
     */
    public void addAll(T... fragments) {
            for (T fragment : fragments) {
                    mItems.add(fragment);
            }
            // Notifies once after the loop rather than once per fragment.
            notifyDataSetChanged();
    }

    /**
     * Remove all items from the list.
     */
    public void clear() {
            mItems.clear();
            // Leaves the pager with zero pages.
            notifyDataSetChanged();
    }

    /**
     * Insert the given fragment at the given list position.
     */
    public void insert(T fragment, int position) {
            // Position must be 0..size; later pages shift up by one.
            mItems.add(position, fragment);
            notifyDataSetChanged();
    }

}
