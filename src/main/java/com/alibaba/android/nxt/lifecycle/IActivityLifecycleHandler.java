/*
 * Declares the activity lifecycle callbacks a handler receives, each with the activity, any
 * saved-state Bundle, and a trailing varargs array of extra values.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface IActivityLifecycleHandler<A extends Activity> {

    void onCreate(A activity, Bundle savedInstance, Object... extras);

    void onStart(A activity, Object... extras);

    void onResume(A activity, Object... extras);

    void onStop(A activity, Object... extras);

    void onPause(A activity, Object... extras);

    void onDestroy(A activity, Object... extras);

    void onSaveInstanceState(A activity, Bundle savedInstance, Object... extras);
}
