/*
 * Home tab that creates its HomeFragment on demand and passes tab events to it. A double tap
 * starts the tab animation and tells the fragment, and the fragment's refresh-end callback stops
 * that animation. Back presses and left-drag checks go to the fragment once one exists.
 */
package com.taobao.headline.tab.home;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.headline.R;
import com.taobao.headline.tab.HeadlineBaseTab;

/**
 * 首页tab
 */
public class TabHome extends HeadlineBaseTab {
    private HomeFragment mHomeFragment;
    
    /**
     * One listener instance is given to every fragment this tab creates; onEnd stops the animation
     * that onDoubleActive started.
     */
    private IRefreshListener listener = new IRefreshListener() {
        
        @Override
        public void onEnd() {
            stopAnimation();
        }
    };

    public TabHome(Context context) {
        super(context);
    }

    @Override
    public Fragment getContainer() {
        // Each call builds a new fragment and replaces the stored reference, so later events reach
        // only the latest one.
        mHomeFragment = new HomeFragment();
        mHomeFragment.setListener(listener);
        return mHomeFragment;
    }

    @Override
    public void onDoubleActive() {
        if (mHomeFragment != null){
            startAnimation();
            mHomeFragment.onDoubleActive();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mHomeFragment != null){
            mHomeFragment.onBackPressed();
        }
        
        // Back is always reported as not consumed, even when the fragment received it.
        return false;
    }

    @Override
    public String getTextTitle() {
        return "首页";
    }

    @Override
    public int getActiveIconId() {
        return R.drawable.home_active;
    }

    @Override
    public int getInactiveIconId() {
        return R.drawable.home_inactive;
    }

    @Override
    public boolean isDragFromLeft() {
        boolean bRet = false;
        if (mHomeFragment != null){
            bRet = mHomeFragment.isDragFromLeft();
        }
        
        return bRet;
    }
}
