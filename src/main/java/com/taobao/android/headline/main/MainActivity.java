/*
 * Hosts the home screen: on creation it builds a MainControl that owns the child screens, then
 * passes the launch intent and every later intent through InterceptManager. A back press goes to
 * MainControl first, and only when that does not consume it does the two-press exit apply.
 * Destroying the activity releases MainControl.
 */
package com.taobao.android.headline.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.baseui.activity.BaseFragmentActivity;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.main.intercept.InterceptManager;

/**
 * 首页
 *
 */
public class MainActivity extends BaseFragmentActivity {
    // 退出应用的时间间隔
    private static final int SYS_EXIT_DURATION = 2000;
    // 主界面的控制类，集中控制子界面的创建和销毁
    private MainControl mControls;
    // 上次双击back的时间
    private long exitDuration = 0;

    /**
     * Control is built before the intent is filtered, so child screens exist before any
     * interceptor navigates away.
     */
    @Override
    public void onCreateDelegate(Bundle savedInstanceState) {
        // 初始化
        initControl();
        // 拦截器
        intercept(getIntent());
    }

    @Override
    public void onDestroyDelegate() {
        // 反初始化
        unInitControl();
    }

    @Override
    public Fragment getFragment() {
        // Null before onCreateDelegate or after onDestroyDelegate, because mControls is null then.
        Fragment fragment = null;
        if(mControls != null) {
            fragment = mControls.getFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // 逐级后退子界面dialog状态
        if (!checkBackPressed()) {
            // 两次点击退出app
            if ((System.currentTimeMillis() - exitDuration) > SYS_EXIT_DURATION) {
                CommonUtil.toastShowMsgShort(getString(R.string.sys_confirm_exit));
                exitDuration = System.currentTimeMillis();
            }
            else {
                finish();
            }
        }
    }

    /**
     * 初始化
     */
    private void initControl() {
        mControls = new MainControl();
        mControls.init(this);
    }

    /**
     * 反初始化
     */
    private void unInitControl() {
        if (mControls != null) {
            mControls.unInit();
            // Clearing the reference makes getFragment return null and checkBackPressed return
            // false after teardown.
            mControls = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收新的intent传递的数据，进行拦截处理
        intercept(intent);
    }

    /**
     * 拦截器
     *
     * @param intent
     */
    private void intercept(Intent intent) {
        InterceptManager.instance().filter(this, intent);
    }

    /**
     * 检测后退状态
     */
    private boolean checkBackPressed() {
        // False means no child mask consumed the press, so onBackPressed falls through to the exit
        // logic.
        boolean bRet = false;
        // 主界面有没有遮罩，如果有，则优先响应遮罩关闭事件
        if (mControls != null) {
            bRet = mControls.onBackPressed();
        }

        return bRet;
    }
}
