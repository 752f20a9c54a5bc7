/*
 * Gives every activity lifecycle callback an empty body, so a subclass can override only the
 * callbacks it needs and leave the rest as no-ops.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * A is the activity type each callback receives; nothing here reads or stores it.
 */
public class ActivityLifecycleAdapter<A extends Activity> implements IActivityLifecycleHandler<A> {

    @Override
    public void onCreate(A activity, Bundle savedInstance, Object... extras) {

    }

    @Override
    public void onStart(A activity, Object... extras) {

    }

    @Override
    public void onResume(A activity, Object... extras) {

    }

    @Override
    public void onStop(A activity, Object... extras) {

    }

    @Override
    public void onPause(A activity, Object... extras) {

    }

    @Override
    public void onDestroy(A activity, Object... extras) {

    }

    @Override
    public void onSaveInstanceState(A activity, Bundle savedInstance, Object... extras) {

    }
}
