/*
 * Hosts one subclass-supplied fragment inside a shared container layout and reports page events to
 * the analytics tracker. onCreate sets the layout, calls the subclass's create hook and then swaps
 * in the fragment, so the hook runs before getFragment. On destroy, the subclass hook runs before
 * the superclass teardown.
 */
package com.taobao.android.baseui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.android.baseui.R;
import com.taobao.android.headline.BaseActivity;
import com.ut.mini.UTAnalytics;

public abstract class BaseFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

        setContentView(R.layout.baseui_fragment_activity);

        // delegate
        onCreateDelegate(savedInstanceState);

        // Runs after onCreateDelegate, so getFragment can use anything set up there.
        replaceFragment();
    }

    @Override
    protected void onDestroy() {

        // delegate
        onDestroyDelegate();


        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }


    private void replaceFragment() {
        Fragment fragment = getFragment();
        // A null fragment leaves the container as the layout defines it. The replace is kept off
        // the back stack, so Back does not return to an earlier fragment.
        if (fragment != null) {
            // 这里如果原来有fragment的话，需要把原来的fragment全部删掉
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).disallowAddToBackStack().commit();
        }
    }

    public abstract Fragment getFragment();

    public abstract void onCreateDelegate(android.os.Bundle savedInstanceState);

    public abstract void onDestroyDelegate();
}
