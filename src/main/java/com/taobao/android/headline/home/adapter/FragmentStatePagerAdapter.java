/*
 * Feeds a ViewPager one fragment per page, adding and removing fragments through one
 * FragmentTransaction that instantiateItem or destroyItem begins on demand and finishUpdate
 * commits. Live fragments and the saved states of removed ones sit in two maps keyed by id, so a
 * page that returns gets its old state back. setPrimaryItem switches menu and visibility hints to
 * the shown page, and saveState and restoreState carry both maps across recreation of the pager.
 */
package com.taobao.android.headline.home.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps one fragment per page and saves the state of pages that leave.
 * Pages and their saved states are keyed by getItemId, not by position, so a page keeps its
 * fragment and state when the columns are reordered (getItemPosition reports the new index).
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    /**
     * Holds states only for pages destroyed while added; an entry stays after the page is rebuilt
     * and is overwritten when that page leaves again.
     */
    private final LongSparseArray<Fragment.SavedState> mSavedState = new LongSparseArray<>();
    /**
     * A fragment is in here from instantiateItem until destroyItem removes it.
     */
    private final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();
    protected Fragment mCurrentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    /**
     * Stable id of the page at position; the default is the position itself.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its view id, so a pager without an id cannot
        // host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final long id = getItemId(position);
        Fragment fragment = mFragments.get(id);
        // A fragment already made for this id is reused even if its position changed, and no
        // transaction is begun for it.
        if (fragment != null) {
            return fragment;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        Fragment.SavedState fss = mSavedState.get(id);
        if (fss != null) {
            fragment.setInitialSavedState(fss);
        }
        // New pages start hidden from menus and from the user; setPrimaryItem turns on only the
        // shown one.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.put(id, fragment);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Found by value rather than by position, because after a reorder the position passed in
        // may map to another id.
        int index = mFragments.indexOfValue(fragment);
        if (index >= 0) {
            long id = mFragments.keyAt(index);
            mFragments.removeAt(index);
            // A fragment not yet added, with its add still uncommitted, has no state to save, so
            // its id gets no saved entry.
            if (fragment.isAdded()) {
                mSavedState.put(id, mFragmentManager.saveFragmentInstanceState(fragment));
            }
        }
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
        // The remove is queued whether or not the fragment was found in the map.
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the queued adds and removes at once, before the pager continues;
            // allowing state loss lets this run after the host has saved its state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Saved states go out as two parallel arrays: ids[i] belongs to states[i].
        long[] ids = new long[mSavedState.size()];
        Fragment.SavedState[] states = new Fragment.SavedState[mSavedState.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mSavedState.keyAt(i);
            states[i] = mSavedState.valueAt(i);
        }
        state.putLongArray("ids", ids);
        state.putParcelableArray("states", states);
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.valueAt(i);
            if (f.isAdded()) {
                // Live fragments are stored under "f" plus their id, e.g. key f7 for id 7, for the
                // fragment manager to hand back in restoreState.
                mFragmentManager.putFragment(state, "f" + mFragments.keyAt(i), f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        mSavedState.clear();
        mFragments.clear();
        long[] ids = bundle.getLongArray("ids");
        Parcelable[] states = bundle.getParcelableArray("states");
        if (ids != null && states != null) {
            // Stops at the shorter array, so if the lengths differ the extra entries are dropped.
            for (int i = 0; i < ids.length && i < states.length; i++) {
                mSavedState.put(ids[i], (Fragment.SavedState) states[i]);
            }
        }
        for (String key : bundle.keySet()) {
            // The bundle's own keys "ids" and "states" don't start with f, so only the fragment
            // entries written by saveState match here.
            if (key.startsWith("f")) {
                Fragment f = mFragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Restored fragments get no menu until setPrimaryItem picks the shown page.
                    f.setMenuVisibility(false);
                    mFragments.put(Long.parseLong(key.substring(1)), f);
                }
            }
        }
    }

    /**
     * Drops the saved states of pages that are not shown (low memory); those pages start fresh.
     */
    public void clearCache() {
        // Live fragments are kept, so pages now on screen keep their state and save it again when
        // they leave.
        mSavedState.clear();
    }

    /**
     * Forgets every page and saved state.
     */
    public void destroy() {
        // Only the maps are cleared; no transaction is made, so fragments already in the
        // FragmentManager stay there.
        mSavedState.clear();
        mFragments.clear();
        mCurrentPrimaryItem = null;
    }
}
