/*
 * Home tab that builds a new HomeFragment on each getContainer call and wires it to a refresh
 * listener. A double tap starts the tab's animation and forwards to the fragment, and the
 * fragment's onEnd callback stops that animation. Back presses and the drag-from-left decision go
 * to the fragment when one exists and default to false otherwise. Activation also records a click
 * event.
 */
package com.taobao.android.headline.main.tab.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.home.HomeFragment;
import com.taobao.android.headline.home.IRefreshListener;
import com.taobao.android.headline.main.R;
import com.taobao.android.headline.main.tab.HeadlineBaseTab;

/**
 * 首页
 *
 */
public class TabHome extends HeadlineBaseTab {

    private HomeFragment mHomeFragment;
    /**
     * 构造函数
     *
     * @param context
     */
    public TabHome(Context context) {
        super(context);
    }

    @Override
    public Fragment getContainer(Bundle bundle) {
        // Replacing the field means later double taps, back presses and drag checks reach only the
        // newest fragment.
        mHomeFragment = new HomeFragment();

        // Field initialisers run during construction, so listener is already set when getContainer
        // is called.
        mHomeFragment.setListener(listener);

        return mHomeFragment;
    }

    /**
     * 两次点击
     */
    @Override
    public void onDoubleActive() {
        if( mHomeFragment != null ) {
            // The animation stops only when the fragment calls onEnd on the listener registered in
            // getContainer.
            startAnimation();

            mHomeFragment.onDoubleActive();
        }
    }

    /**
     * 激活
     *
     * @param bActive
     */
    @Override
    public void onActive(boolean bActive) {
        super.onActive(bActive);

        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Home");

    }
    /* 监听HomeFragment回调 */
    private IRefreshListener listener = new IRefreshListener() {
        @Override
        public void onEnd() {
            /** HomeFragment控制器--》通知控制停止动画*/
            stopAnimation();
        }
    };

    /**
     * 返回按钮
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Stays false when no fragment has been created yet.
        boolean bRet = false;

        if( mHomeFragment != null ) {
            bRet = mHomeFragment.onBackPressed();
        }

        return bRet;
    }

    /**
     * 获取标题
     */
    @Override
    public String getTextTitle() {
        return "首页";
    }

    /**
     * 获取激活图标
     */
    @Override
    public int getActiveIconId() {
        return R.drawable.home_active;
    }

    /**
     * 获取非激活图标
     */
    @Override
    public int getInactiveIconId() {
        return R.drawable.home_inactive;
    }

    /**
     * 是否从左边出菜单
     */
    @Override
    public boolean isDragFromLeft() {
        boolean bRet = false;

        if( mHomeFragment != null ) {
            bRet = mHomeFragment.isDragFromLeft();
        }

        return bRet;
    }

    @Override
    public ITabFragment getTabFragment(){
        return mHomeFragment;

    }
}
