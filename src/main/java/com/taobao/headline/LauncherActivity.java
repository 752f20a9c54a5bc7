/*
 * Routes app startup: the launch class from ModuleManager is started through ModuleManager when it
 * is an Activity, or hosted via ContainerActivity when it is a Fragment, and the launcher then
 * finishes in every case.
 */
package com.taobao.headline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.headline.common.ModuleManager;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Class<?> _Class = ModuleManager.getInstance().getLaunchCls();
            if (_Class == null) {
                finish();
                return;
            }

            if (Activity.class.isAssignableFrom(_Class)) {
                ModuleManager.getInstance().launchActivity(this);
            } else if (Fragment.class.isAssignableFrom(_Class)) {
                Intent intent = new Intent();

                intent.setClass(this, ContainerActivity.class);
                startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after either branch, after a class of neither type, or after a caught exception.
        finish();

    }
}
