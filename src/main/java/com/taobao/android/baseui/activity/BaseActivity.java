/*
 * Base for activities; after the normal destroy sequence it runs a helper that clears input-method
 * references to this activity.
 */
package com.taobao.android.baseui.activity;

import android.support.v7.app.AppCompatActivity;

import com.taobao.android.headline.utility.hack.InputMethodManagerLeakFixer;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // fix 输入法框leak
        InputMethodManagerLeakFixer.fixInputMethodManagerLeak(this);
    }
}
