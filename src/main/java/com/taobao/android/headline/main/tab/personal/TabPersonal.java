/*
 * Bottom-navigation tab that creates a new PersonalFragment on each getContainer call and keeps it
 * so getTabFragment can return it. A click event is recorded each time onActive runs. Double taps
 * do nothing, the tab never opens a menu from the left, and its title and icons are fixed
 * resources.
 */
package com.taobao.android.headline.main.tab.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.main.R;
import com.taobao.android.headline.main.tab.HeadlineBaseTab;
import com.taobao.android.headline.personal.PersonalFragment;

/**
 * 我的
 *
 */
public class TabPersonal extends HeadlineBaseTab {

    /**
     * Null until getContainer runs, so getTabFragment returns null before the first container
     * request and the newest fragment after it.
     */
    private PersonalFragment fragment = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public TabPersonal(Context context) {
        super(context);
    }

    @Override
    public Fragment getContainer(Bundle bundle) {
        fragment = PersonalFragment.newInstance();
        return fragment;
    }

    /**
     * 两次点击
     */
    @Override
    public void onDoubleActive() {
        return;
    }

    /**
     * 激活
     *
     * @param bActive
     */
    @Override
    public void onActive(boolean bActive) {
        super.onActive(bActive);

        // Logged on every onActive call, whether bActive is true or false.
        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-MyCenter");

    }

    /**
     * 获取标题
     */
    @Override
    public String getTextTitle() {
        return "我的";
    }

    /**
     * 获取激活图标
     */
    @Override
    public int getActiveIconId() {
        return R.drawable.personal_active;
    }

    /**
     * 获取非激活图标
     */
    @Override
    public int getInactiveIconId() {
        return R.drawable.personal_inactive;
    }

    /**
     * 是否从左边出菜单
     */
    @Override
    public boolean isDragFromLeft() {
       return false;
    }

    @Override
    public ITabFragment getTabFragment(){
        return fragment;
    }
}
