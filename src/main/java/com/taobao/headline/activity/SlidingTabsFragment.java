/*
 * Shows three child fragments in a pager linked to a sliding tab strip. onViewCreated creates the
 * fragments and matching TabModel entries and loads both into a TabViewPagerAdapter that uses the
 * child fragment manager. It then configures the pager and hands it to the tab layout, while the
 * adapter supplies titles and icon-font names through its IconPagerAdapter methods. getFragment
 * reads pages back through the adapter, and onDestroyView clears and drops the adapter, so each
 * new view builds its own set of fragments.
 */
package com.taobao.headline.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.headline.R;
import com.taobao.android.headline.focus.FocusFragment;
import com.taobao.android.headline.home.HomeFragment;
import com.taobao.android.headline.personal.PersonalFragment;
import com.taobao.leopard.activity.BaseFragment;
import com.taobao.leopard.view.fragment.FragmentStateArrayPagerAdapter;
import com.taobao.leopard.view.iconify.IconValue;
import com.taobao.leopard.view.tab.SlidingTabLayout;
import com.taobao.leopard.view.tab.SlidingTabProxy;
import com.taobao.leopard.view.tab.ViewPager;

import java.util.ArrayList;

/**
 * Fragment 包含三个Tab
 */
public class SlidingTabsFragment extends BaseFragment {

    public static final String TAG = SlidingTabsFragment.class.getSimpleName();
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    private TabViewPagerAdapter mFragmentAdapter;
    private SlidingTabProxy slidingTabProxy;

    /**
     * Takes no arguments; all setup happens when the view is created.
     */
    public static SlidingTabsFragment newInstance() {
        return new SlidingTabsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
    }

    /**
     * Returns null when there is no adapter, that is, before onViewCreated or after onDestroyView.
     */
    public Fragment getFragment(int index){
        Fragment f = null;

        if(mFragmentAdapter != null){
            f = mFragmentAdapter.get(index);
        }

        return f;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set up the ViewPager, attaching the adapter.
        HomeFragment homeFragment = new HomeFragment();
        // Only the first two pages ask to contribute options menu items.
        homeFragment.setHasOptionsMenu(true);

        FocusFragment focusFragment = FocusFragment.newInstance();
        focusFragment.setHasOptionsMenu(true);

        PersonalFragment personalFragment = PersonalFragment.newInstance();

        // Fragments and tabs are added in the same order, so index i names both a page and its
        // tab.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(focusFragment);
        fragments.add(personalFragment);

        ArrayList<TabModel> tabs = new ArrayList<TabModel>();
        // All three tabs use the same icon name for both icon fields.
        tabs.add(new TabModel(getResources().getString(R.string.tab_home), IconValue.icon_shoucangjia.formattedName(), IconValue.icon_shoucangjia.formattedName()));
        tabs.add(new TabModel(getResources().getString(R.string.tab_focus), IconValue.icon_shoucangjia.formattedName(), IconValue.icon_shoucangjia.formattedName()));
        tabs.add(new TabModel(getResources().getString(R.string.tab_personal), IconValue.icon_shoucangjia.formattedName(), IconValue.icon_shoucangjia.formattedName()));

        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mFragmentAdapter = new TabViewPagerAdapter(getChildFragmentManager());
        mFragmentAdapter.addAll(fragments);
        mFragmentAdapter.addTabs(tabs);

        // Looked up through the activity, not through the view passed in, so the activity's layout
        // must contain these ids.
        mViewPager = (ViewPager) this.getActivity().findViewById(R.id.view_pager);
        mViewPager.setAdapter(mFragmentAdapter);
        // The offscreen limit is set to the page count, which is 3 here.
        mViewPager.setOffscreenPageLimit(mFragmentAdapter.getCount());
        mViewPager.setCanScroll(false);
        mViewPager.setPrepareNumber(0);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) this.getActivity().findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1, android.R.id.text2);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorPrimary));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        // The strip is fully wired to the pager but then hidden with GONE, so it takes no layout
        // space.
        mSlidingTabLayout.setVisibility(View.GONE);

        // All three callbacks are empty, so page changes do nothing extra here.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if(mFragmentAdapter != null){
            // After this the adapter is gone, so getFragment returns null.
            mFragmentAdapter.clear();
            mFragmentAdapter =null;
        }

        if (slidingTabProxy != null) {
            // The proxy is released only if one was set, then dropped.
            slidingTabProxy.onDestory();
            slidingTabProxy = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 构造模块
     */
    class TabModel{
        /**
         * Label returned as the page title.
         */
        public String tabName;
        /**
         * Icon-font names returned by getIconFont and getIconFontFill respectively.
         */
        public String tabImageName;
        public String tabImageNameFill;

        public TabModel(String s, String sImageName, String sImageNameFill) {
            tabName = s;
            tabImageName = sImageName;
            tabImageNameFill = sImageNameFill;
        }
    }

    /**
     * 构造Adapter
     */
    class TabViewPagerAdapter extends FragmentStateArrayPagerAdapter implements SlidingTabLayout.IconPagerAdapter{
        /**
         * Runs parallel to the adapter's pages: entry i describes page i.
         */
        private ArrayList<TabModel> tabModels = new ArrayList<>();

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addTabs(ArrayList<TabModel> tabs){
            tabModels.addAll(tabs);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null entry gives an empty title; an index past the list throws
            // IndexOutOfBoundsException.
            return tabModels.get(position) != null ? tabModels.get(position).tabName : "";
        }

        @Override
        public int getIconResId(int index) {
            // Always 0, so no tab has a drawable resource id; icons come only from the icon-font
            // names.
            return 0;
        }

        @Override
        public String getIconFont(int index) {
            return tabModels.get(index) != null ? tabModels.get(index).tabImageName : "";
        }


        @Override
        public String getIconFontFill(int index) {
            return tabModels.get(index) != null ? tabModels.get(index).tabImageNameFill : "";
        }
    }

}
