/*
 * Main tab screen inside a drawer layout. It inflates the tab bar, the view pager and a drawer
 * container that holds the article-of-today view, and it returns the tab view and the pager from
 * the TabFragment overrides. While the fragment is resumed it listens to the drawer. In
 * onDrawerPre it lets the current tab decide whether dragging from the left edge is tracked.
 */
package com.taobao.headline.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.baseui.fragment.tab.TabFragment;
import com.taobao.android.baseui.fragment.tab.TabItem;
import com.taobao.android.baseui.ocx.tabview.TabView;
import com.taobao.android.baseui.ocx.viewpager.HDCViewPager;
import com.taobao.headline.R;
import com.taobao.headline.article.viewbuilder.ArticleOfTodayViewCreator;
import com.taobao.headline.widget.DrawerLayout;

public class MainTabFragment extends TabFragment {

    private View mRootView;
    private FrameLayout mSplashContainer;
    private DrawerLayout customDrawerLayout;

    public static MainTabFragment newInstance() {
        return new MainTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The listener is removed before the base pause and added again in onResume, so it is attached
     * only while the fragment is resumed. Both steps are skipped if the view was never created.
     */
    @Override
    public void onPause() {
        if (customDrawerLayout != null) {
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
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.main_tab_fragment, container, false);
        customDrawerLayout = (DrawerLayout) mRootView.findViewById(R.id.drawer_main_layout);
        mSplashContainer = (FrameLayout) mRootView.findViewById(R.id.left_drawer);
        // The view is added only if the creator returned one and the container is still empty.
        View splash = ArticleOfTodayViewCreator.createArticleOfTodayView(getActivity(),mSplashContainer);
        if (splash != null && mSplashContainer.getChildCount() <= 0) {
            mSplashContainer.addView(splash);
        }


        return mRootView;
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(int state) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerPre() {
            // A null item, or an item that is not a HeadlineBaseTab, leaves the edge-tracking
            // setting as it was.
            TabItem item = getCurrentItem();
            if (item != null && item instanceof HeadlineBaseTab) {
                HeadlineBaseTab tab = (HeadlineBaseTab) item;
                // Passes 1 when the tab allows dragging from the left and 0 otherwise.
                if (tab != null && tab.isDragFromLeft()) {
                    customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(1);
                } else {
                    customDrawerLayout.setLeftDrawerEdgeTrackingEnabled(0);
                }
            }
        }
    };

    @Override
    public TabView getTabView() {
        // Returns null until onCreateViewDelegate has inflated the root view; getViewPager behaves
        // the same way.
        TabView pRet = null;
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
