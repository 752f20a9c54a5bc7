/*
 * Feeds pages to a fragment-state pager base class. Each PageData is kept in mPages, and its
 * fragment is handed to the base class's add, so a page's position in both lists is its insertion
 * order. addPage takes one page and addPages takes a list by way of addFragment.
 */
package com.taobao.android.headline.message.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.ocx.viewpager.FragmentStateArrayPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ReplyViewPagerAdapter extends FragmentStateArrayPagerAdapter {

    private ArrayList<PageData> mPages = new ArrayList<PageData>();

    public ReplyViewPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    public void addPage(PageData page) {

        mPages.add(page);
        // The fragment must be set on the page before this call, since it is read here and passed
        // to the base class.
        add(page.getFragment());
    }

    public void addPages(ArrayList<PageData> pages) {

        mPages.addAll(pages);
        addFragment(pages);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    /**
     * Returns null for every position; the tab strip in MainFragment supplies the visible titles.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        return null;
    }

    /**
     * Walks the list in order, so fragments reach the base class in the same order addPages
     * appended their pages to mPages.
     */
    private void addFragment(ArrayList<PageData> pages) {

        Iterator<PageData> pageIterator = pages.iterator();
        while (pageIterator.hasNext()) {

            PageData pagedata = pageIterator.next();
            Fragment fragment = pagedata.getFragment();
            add(fragment);
        }
    }

}
