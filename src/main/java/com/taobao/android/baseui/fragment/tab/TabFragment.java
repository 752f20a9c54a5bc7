/*
 * Keeps a row of tab titles and a view pager of page fragments in step, both filled from a
 * TabFragmentAdapter of TabItems. mCurrentItem is the only record of the selected index, and -1
 * means none. Tab clicks go through active, which notifies the items and moves the pager. Pager
 * swipes only notify the items. Subclasses supply the layout, the tab view and the pager, and the
 * adapter must be set before onViewCreated for any tabs to appear.
 */
package com.taobao.android.baseui.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.baseui.ocx.tab.ITabItemClickListener;
import com.taobao.android.baseui.ocx.tabview.TabView;
import com.taobao.android.baseui.ocx.viewpager.FragmentStateArrayPagerAdapter;
import com.taobao.android.baseui.ocx.viewpager.HDCViewPager;

public abstract class TabFragment extends Fragment {
    
    private TabFragmentAdapter mAdapter;
    /**
     * While this is -1, getCurrentItem returns null because the adapter's getItem rejects indexes
     * outside its list.
     */
    private int mCurrentItem = -1;
    private LayoutInflater mInfalater;
    
    public boolean onBackPressed() {
        boolean bRet = false;
        TabItem child = getCurrentItem();
        if (child != null) {
            // Back presses go only to the selected item, and with no selection the press is
            // reported as unhandled.
            bRet = child.onBackPressed();
        }
        return bRet;
    }
    
    public void setAdapter(TabFragmentAdapter adapter) {
        mAdapter = adapter;
    }
    
    public TabFragmentAdapter getAdapter() {
        return mAdapter;
    }
    
    /**
     * Negative indexes are ignored. Selecting the current index again calls onDoubleActive
     * instead. setCurrentItem must follow activeTab because activeTab deactivates the item at the
     * old mCurrentItem.
     */
    public void active(int index) {
        if (index >= 0) {
            if (mCurrentItem != index) {
                activeTab(index);
                setCurrentItem(index);
                // The pager moves after mCurrentItem is updated, so the onPageSelected call this
                // triggers sees an equal position and does not notify the items again. For
                // example, clicking tab 2 while on tab 0 deactivates 0, activates 2 once, and then
                // scrolls the pager.
                activeContainer(index);
            } else {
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
        // The inflater is kept for building tab title views in initTabs, and onDestroy clears it.
        mInfalater = LayoutInflater.from(getContext());
    }
    
    @Override
    public void onDestroy() {
        mInfalater = null;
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
        // Activates the first tab once its titles and pages exist. A tab left active by an
        // earlier view is deactivated first.
        activeTabItem(mCurrentItem, false);
        // Clearing the index makes active(0) take the full activation path. If tab 0 were still
        // current from an earlier view, active would call onDoubleActive instead.
        setCurrentItem(-1);
        active(0);
    }
    
    private void initTabs() {
        TabView tabView = getTabView();
        if (tabView != null) {
            tabView.setOnItemClickListener(tabItemClickListener);
        }
        
        HDCViewPager viewPager = getViewPager();
        // A new pager adapter is built on every view creation, so pages are added again from the
        // TabItems each time.
        TabContainerPagerAdapter viewPagerAdapter = new TabContainerPagerAdapter(getChildFragmentManager());
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new ViewPagerListener());
            viewPager.setScanScroll(false);
            viewPager.setAdapter(viewPagerAdapter);
        }
        
        // Each non-null item adds its title view and its page fragment in the same pass, so both
        // follow the adapter's order.
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                TabItem child = mAdapter.getItem(i);
                if (child != null) {
                    addTabTitle(tabView, child);
                    addTabContainer(viewPagerAdapter, child);
                }
            }
        }
        
    }
    
    private void addTabTitle(TabView tabView, TabItem tabItem) {
        if (tabView != null && tabItem != null) {
            // An item that returns no title view still gets a page in the pager.
            View view = tabItem.getTabView(mInfalater);
            if (view != null) {
                tabView.addChild(view);
            }
        }
    }
    
    private void addTabContainer(TabContainerPagerAdapter viewPagerAdapter, TabItem tabItem) {
        if (viewPagerAdapter != null && tabItem != null) {
            Fragment fragment = tabItem.getContainer();
            viewPagerAdapter.add(fragment);
        }
    }
    
    public abstract TabView getTabView();
    
    public abstract HDCViewPager getViewPager();
    
    public abstract View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    private ITabItemClickListener tabItemClickListener = new ITabItemClickListener() {
        
        // Taps reported by the tab view go through active, so tapping the tab that is already
        // selected gives a double activation.
        @Override
        public void onItemClick(View v, int position) {
            active(position);
        }
    };
    
    private class ViewPagerListener implements ViewPager.OnPageChangeListener {
        
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
        
        @Override
        public void onPageSelected(int position) {
            // A swipe has already moved the pager, so only the items are notified and the index
            // updated.
            if (position != mCurrentItem) {
                activeTab(position);
                setCurrentItem(position);
            }
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
    
    private class TabContainerPagerAdapter extends FragmentStateArrayPagerAdapter {
        
        public TabContainerPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
    }
    
    private void activeTab(int index) {
        // This uses the old mCurrentItem, so it must run before the index is updated. An old index
        // of -1 makes the deactivation do nothing.
        activeTabItem(mCurrentItem, false);
        activeTabItem(index, true);
    }
    
    private void doubleActiveTab(int index) {
        doubleActiveTabItem(index);
    }
    
    private void activeContainer(int index) {
        HDCViewPager viewPager = getViewPager();
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }
    
    /**
     * Positions outside the list, including -1, resolve to null in the adapter and are skipped.
     */
    private void activeTabItem(int postion, boolean bActive) {
        if (mAdapter != null) {
            TabItem item = mAdapter.getItem(postion);
            if (item != null) {
                item.onActive(bActive);
            }
        }
    }
    private void doubleActiveTabItem(int postion) {
        if (mAdapter != null) {
            TabItem item = mAdapter.getItem(postion);
            if (item != null) {
                item.onDoubleActive();
            }
        }
    }
    
    public TabItem getCurrentItem() {
        TabItem pRet = null;
        if (mAdapter != null) {
            pRet = mAdapter.getItem(mCurrentItem);
        }
        return pRet;
    }
    
}
