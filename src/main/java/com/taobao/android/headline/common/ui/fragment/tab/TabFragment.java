/*
 * Hosts a tab strip and a pager whose pages come from a TabFragmentAdapter of TabItem objects, and
 * keeps one tab marked as current. setAdapter has to be called before the view is created, because
 * onViewCreated builds the tab titles and pager pages from the adapter at that point.
 * active(index) is the one entry point for both tab taps and startup. On a switch it calls
 * onActive(false) on the old item and onActive(true) on the new one, moves the pager and records
 * the index. Activating the tab that is already current calls onDoubleActive instead. Back presses
 * are passed to the current item.
 */
package com.taobao.android.headline.common.ui.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.ocx.tab.ITabItemClickListener;
import com.taobao.android.headline.common.ui.ocx.tabview.TabView;
import com.taobao.android.headline.common.ui.ocx.viewpager.FragmentStateArrayPagerAdapter;
import com.taobao.android.headline.common.ui.ocx.viewpager.HDCViewPager;

public abstract class TabFragment extends Fragment {

    /**
     * A value of -1 means no tab is current. The adapter returns null for -1, so any lookup with
     * it does nothing.
     */
    private int mCurrentItem = -1;
    private TabFragmentAdapter mAdapter;

    private LayoutInflater mInfalater;


    /**
     * Returns false when there is no current item, which leaves the back press to the caller.
     */
    public boolean onBackPressed(){
        boolean bRet = false;
        TabItem child = getCurrentItem();
        if(child != null){
            bRet = child.onBackPressed();
        }
        return bRet;
    }

    public void setAdapter(TabFragmentAdapter adapter){
        mAdapter = adapter;
    }

    public TabFragmentAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * Negative indexes are ignored. activeTab must run before setCurrentItem, because it reads
     * mCurrentItem as the old index it deactivates.
     */
    public void active(int index){
        if(index >= 0) {
            if(mCurrentItem != index) {
                activeTab(index);
                activeContainer(index);
                setCurrentItem(index);
            }
            else{
                doubleActiveTab(index);
            }
        }
    }

    private void setCurrentItem(int index) {
        mCurrentItem = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This inflater builds the tab title views and is cleared in onDestroy.
        mInfalater = LayoutInflater.from(getContext());
    }

    @Override
    public void onDestroy() {
        mInfalater = null;
        // Resetting to -1 means a later view creation has no old tab to deactivate.
        setCurrentItem(-1);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewDelegate(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
        // If the view is rebuilt without onDestroy, the previous tab is deactivated and
        // mCurrentItem is reset, so this reaches onActive rather than onDoubleActive.
        activeTabItem(mCurrentItem ,false);
        setCurrentItem(-1);
        // The first tab is selected each time the view is created, so an earlier selection is not
        // restored. With an empty adapter, no item callbacks run.
        active(0);
    }

    /**
     * Subclasses can override this. Its value is passed to each TabItem.getContainer, and the
     * default is null.
     */
    public Bundle getContainerParam(){
        return null;
    }

    private void initTabs(){
        TabView tabView = getTabView();
        if(tabView != null){
            tabView.setOnItemClickListener(tabItemClickListener);
        }

        HDCViewPager viewPager = getViewPager();

        // A new pager adapter is built on each view creation. Its page fragments are managed by
        // the child fragment manager.
        TabContainerPagerAdapter viewPagerAdapter = new TabContainerPagerAdapter(getChildFragmentManager());

        if(viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPagerListener());
            viewPager.setScanScroll(false);
            // The pager keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(viewPagerAdapter);
        }

        if(mAdapter != null){
            int count = mAdapter.getCount();
            // Titles and pages are added in adapter order. Tab i matches page i only if every item
            // returns both a view and a fragment; a null from either shifts the positions that
            // follow.
            for(int i=0;i<count;i++){
                TabItem child = mAdapter.getItem(i);
                if(child != null){
                    addTabTitle(tabView ,child);
                    addTabContainer(viewPagerAdapter ,child);
                }
            }
        }
    }

    private void addTabTitle(TabView tabView, TabItem tabItem) {
        if(tabView != null && tabItem != null){
            View view = tabItem.getTabView(mInfalater);
            if(view != null){
                tabView.addChild(view);
            }
        }
    }

    private void addTabContainer(TabContainerPagerAdapter viewPagerAdapter ,TabItem tabItem){
        if(viewPagerAdapter != null && tabItem != null){
            Bundle bundle = getContainerParam();
            Fragment fragment = tabItem.getContainer(bundle);
            if(fragment != null){
                viewPagerAdapter.add(fragment);
            }
        }
    }

    private void activeTab(int index){
        // mCurrentItem still holds the old index at this point. When it is -1, the deactivation is
        // a no-op.
        activeTabItem(mCurrentItem ,false);
        activeTabItem(index ,true);
    }

    private void doubleActiveTab(int index){
        doubleActiveTabItem(index);
    }

    private void activeContainer(int index){
        HDCViewPager viewPager = getViewPager();
        if(viewPager != null){
            viewPager.setCurrentItem(index);
        }
    }

    private void activeTabItem(int postion, boolean bActive){
        if(mAdapter != null){
            // getItem checks bounds, so a position out of range gives null and no callback runs.
            TabItem item = mAdapter.getItem(postion);
            if(item != null){
                item.onActive(bActive);
            }
        }
    }

    private void doubleActiveTabItem(int postion){
        if(mAdapter != null){
            TabItem item = mAdapter.getItem(postion);
            if(item != null){
                item.onDoubleActive();
            }
        }
    }

    public TabItem getCurrentItem(){
        TabItem pRet = null;
        if(mAdapter != null) {
            // Returns null when no adapter is set or when mCurrentItem is -1.
            pRet = mAdapter.getItem(mCurrentItem);
        }
        return pRet;
    }

    public abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState);

    public abstract TabView getTabView();

    public abstract HDCViewPager getViewPager();

    /**
     * Tab taps go through active, so tapping the current tab triggers onDoubleActive.
     */
    private ITabItemClickListener tabItemClickListener = new ITabItemClickListener() {

        @Override
        public void onItemClick(final View v, final int position) {
            active(position);
        }
    };

    private class TabContainerPagerAdapter extends FragmentStateArrayPagerAdapter{

        public TabContainerPagerAdapter(FragmentManager fm){
            super(fm);
        }
    }

    /**
     * Page changes are not reported back from the pager, so mCurrentItem changes only through
     * active().
     */
    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {

        }
    }
}
