/*
 * Assembles the main screen: it creates a tab adapter holding the home, focus and personal tabs,
 * then a MainTabFragment bound to that adapter. Call init before getFragment, which returns null
 * until then. unInit clears the adapter and drops the fragment and the context. Back presses are
 * forwarded to the fragment.
 */
package com.taobao.headline.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.android.baseui.fragment.tab.TabFragment;
import com.taobao.android.baseui.fragment.tab.TabFragmentAdapter;
import com.taobao.headline.tab.focus.TabFocus;
import com.taobao.headline.tab.home.TabHome;
import com.taobao.headline.tab.personal.TabPersonal;

public class MainControl {
    private Context mContext;

    private TabFragment mFragment;
    private TabFragmentAdapter mAdapter;

    public void init(Context context) {
        mContext = context;
        // The adapter must be built first, because initFragment hands mAdapter to the new
        // fragment. mContext must also be set before the tabs are created from it.
        initAdapter();
        initFragment();
    }

    public void unInit() {
        unInitAdapter();
        mFragment = null;
        mContext = null;
    }

    public boolean onBackPressed() {
        // Returns false when there is no fragment.
        boolean bRet = false;
        if (mFragment != null) {
            bRet = mFragment.onBackPressed();
        }
        return bRet;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    //////Private Method///////
    private void initAdapter() {
        // Tabs are added in a fixed order: home, focus, then personal.
        mAdapter = new TabFragmentAdapter();
        // 加载Tab，这里是静态添加
        addHome();
        addFocus();
        addPeronal();
    }

    private void unInitAdapter() {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
    }

    private void addHome() {
        TabHome tab = new TabHome(mContext);
        mAdapter.add(tab);
    }

    private void addFocus() {
        TabFocus tab = new TabFocus(mContext);
        mAdapter.add(tab);
    }

    private void addPeronal() {
        TabPersonal tab = new TabPersonal(mContext);
        mAdapter.add(tab);
    }

    private void initFragment() {
        MainTabFragment fragment = MainTabFragment.newInstance();
        fragment.setAdapter(mAdapter);
        mFragment = fragment;
    }

}
