/*
 * Main tab fragment. Its root layout holds a DrawerLayout, the tab view and the view pager, which
 * the base class reaches through getTabView and getViewPager. The left drawer holds the "article
 * of today" view. The fragment stays registered on EventBus from onCreate to onDestroy, and an
 * article click event closes the drawers. A drawer listener is attached only between onResume and
 * onPause. Before each drag, the listener turns left-edge tracking on or off according to the
 * current tab. Once the activity is created, the guide manager is asked to show its guide for the
 * installed app version code.
 */
package com.taobao.android.headline.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.headline.common.ui.fragment.tab.TabFragment;
import com.taobao.android.headline.common.ui.fragment.tab.TabItem;
import com.taobao.android.headline.common.ui.ocx.tabview.TabView;
import com.taobao.android.headline.common.ui.ocx.viewpager.HDCViewPager;
import com.taobao.android.headline.common.util.DeviceUtils;
import com.taobao.android.headline.main.guide.GuideManager;
import com.taobao.android.headline.main.tab.HeadlineBaseTab;
import com.taobao.android.headline.main.ui.drawer.DrawerLayout;
import com.taobao.android.headline.main.welcome.ArticleClickEvent;
import com.taobao.android.headline.main.welcome.ArticleOfTodayViewCreator;
import com.taobao.android.moduleconfig.api.GenerateModuleConfig;

import de.greenrobot.event.EventBus;

@GenerateModuleConfig("TabConfig")
public class MainTabFragment extends TabFragment {

    private View mRootView;
    private DrawerLayout customDrawerLayout;
    /**
     * Left drawer container that holds the article view.
     */
    private FrameLayout mSplashContainer;

    public static MainTabFragment newInstance() {
        return new MainTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not just while its view exists, so event
        // handlers must null-check view fields.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus naming, this runs on the main thread; it closes any open drawer
     * when an article is clicked.
     */
    public void onEventMainThread(ArticleClickEvent event) {
        if (customDrawerLayout != null) {
            customDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GuideManager manager = new GuideManager(getActivity());
        manager.showGuide(DeviceUtils.getAppVersionCode(getActivity()));
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerPre() {
            // only allow edge dragging of the left drawer when the current tab permits it
            TabItem item = getCurrentItem();
            // If the current item is not a HeadlineBaseTab, the edge-tracking setting keeps
            // whatever value it last had.
            if (item != null && item instanceof HeadlineBaseTab) {
                HeadlineBaseTab tab = (HeadlineBaseTab) item;
                if (tab != null && tab.isDragFromLeft()) {
                    customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(1);
                } else {
                    customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(0);
                }
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    @Override
    public void onPause() {
        if (customDrawerLayout != null) {
            // Removed on pause and added back on resume, so the listener is registered at most
            // once and only runs while the fragment is resumed.
            customDrawerLayout.removeDrawerListener(drawerListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (customDrawerLayout != null) {
            customDrawerLayout.addDrawerListener(drawerListener);
        }
        super.onResume();
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.main_tab_fragment, container, false);
        customDrawerLayout = (DrawerLayout) mRootView.findViewById(R.id.drawer_main_layout);
        mSplashContainer = (FrameLayout) mRootView.findViewById(R.id.left_drawer);
        View splash = ArticleOfTodayViewCreator.createArticleOfTodayView(getActivity(), mSplashContainer);
        // Adds the view only if the creator returned one and the container has no child yet, so
        // the drawer never holds two copies.
        if (splash != null && mSplashContainer.getChildCount() <= 0) {
            mSplashContainer.addView(splash);
        }

        return mRootView;
    }

    @Override
    public TabView getTabView() {
        TabView pRet = null;
        // Returns null until onCreateViewDelegate has inflated the root; the same holds for
        // getViewPager.
        if (mRootView != null) {
            pRet = (TabView) mRootView.findViewById(R.id.tab_view);
        }
        return pRet;
    }

    @Override
    public HDCViewPager getViewPager() {
        HDCViewPager pRet = null;
        if (mRootView != null) {
            pRet = (HDCViewPager) mRootView.findViewById(R.id.view_pager);
        }
        return pRet;
    }
}
