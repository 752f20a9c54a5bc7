package com.taobao.headline;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.baseui.activity.BaseFragmentActivity;
import com.taobao.android.headline.common.ModuleManager;

/**
 * Hosts the launch class when it is a Fragment (LauncherActivity starts this screen for it).
 */
public class ContainerActivity extends BaseFragmentActivity {

    @Override
    public Fragment getFragment() {
        try {
            return (Fragment) ModuleManager.getInstance().getLaunchCls().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreateDelegate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyDelegate() {
    }
}
