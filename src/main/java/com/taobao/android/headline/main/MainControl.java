/*
 * Builds the main screen's tab set and hands it to a MainTabFragment. init fills a
 * TabFragmentAdapter with the Home, Focus and Personal tabs in that order, then creates the
 * fragment and gives it that adapter. getFragment returns null until init has run. unInit clears
 * the adapter and drops the fragment and context.
 */
package com.taobao.android.headline.main;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.android.headline.common.ui.fragment.tab.TabFragment;
import com.taobao.android.headline.common.ui.fragment.tab.TabFragmentAdapter;
import com.taobao.android.headline.main.tab.focus.TabFocus;
import com.taobao.android.headline.main.tab.home.TabHome;
import com.taobao.android.headline.main.tab.personal.TabPersonal;

/**
 * 主界面按钮控制器
 * 
 */

public class MainControl {

	/**
	 * Used only to construct the tabs during init; unInit clears it.
	 */
	private Context mContext;
	private TabFragment mFragment;
	private TabFragmentAdapter mAdapter;
	
    public void init(Context context) {
    	mContext = context;
    	// Must come before initFragment, which passes mAdapter to the fragment; in the other order
    	// the fragment would get null.
    	initAdapter();
    	initFragment();
    }
    
    public void unInit() {
    	unInitAdapter();
    	mFragment = null;
    	mContext = null;
    }
    
    
    /**
     * Returns the fragment's result, so MainActivity runs its exit check only when the fragment
     * did not handle back.
     */
    public boolean onBackPressed() {
    	boolean bRet = false;
    	if (mFragment != null) {
    		bRet = mFragment.onBackPressed();
    	}
    	return bRet;
    }
    
    public Fragment getFragment() {
    	return mFragment;
    }
    
    private void initAdapter() {
    	mAdapter = new TabFragmentAdapter();
    	// The order of these calls sets the order of the tabs.
    	addHome();
    	addFocus();
    	addPeronal();
	}
    
    private void unInitAdapter() {
    	if (mAdapter != null) {
    		// Empties the adapter before the reference is dropped.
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
