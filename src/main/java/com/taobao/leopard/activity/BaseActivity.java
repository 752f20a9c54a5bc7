/*
 * Base activity that reports page appear and disappear to UT on resume and pause, and adjusts a
 * foreground counter on start and stop. It maps the toolbar home button to back and runs an
 * input-method leak fix before destruction. parseNavIntent and handleMessage are no-op hooks for
 * subclasses.
 */
package com.taobao.leopard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.taobao.android.headline.hack.InputMethodManagerLeakFixer;
import com.taobao.android.headline.common.BaseConfig;
import com.ut.mini.UTPageHitHelper;

/**
 * Base Activity
 */
public class BaseActivity extends AppCompatActivity implements ActivityInterface
        , Handler.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the -1 in onStop; both calls go through the imported config singleton.
        BaseConfig.instance().setAppForeground(1);

    }

    @Override
    protected void onStop() {
        BaseConfig.instance().setAppForeground(-1);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar home button acts like back and the event is reported as handled; other
            // items go to the superclass.
            case android.R.id.home:
                result = true;
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected AppCompatActivity getActivity() {
        return this;
    }

    /**
     * 处理传参的数据
     *
     * @param intent 传参的数据
     */
    @Override
    public void parseNavIntent(Intent intent) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // By default no message is handled; subclasses override this.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTPageHitHelper.getInstance().pageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTPageHitHelper.getInstance().pageDisAppear(this);
    }

    @Override
    protected void onDestroy() {
        InputMethodManagerLeakFixer.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

}
