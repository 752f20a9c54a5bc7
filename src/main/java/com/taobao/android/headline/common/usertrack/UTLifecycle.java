/*
 * Forwards activity lifecycle callbacks to the page tracker: each resume reports the activity as
 * appearing and each pause as disappearing, while every other callback does nothing.
 */
package com.taobao.android.headline.common.usertrack;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.nxt.lifecycle.IActivityLifecycleHandler;

/**
 * used on activity lifecycle methods
 */
public class UTLifecycle implements IActivityLifecycleHandler {

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState,
			Object... extras) {
		
	}

	@Override
	public void onStart(Activity activity, Object... extras) {
		
	}

	@Override
	public void onResume(Activity activity, Object... extras) {
		// The tracker looks the activity up by class name, so only activities registered with it
		// are reported.
		UTPageTracker.getInstance().pageAppear(activity);
	}

	@Override
	public void onStop(Activity activity, Object... extras) {
		
	}

	@Override
	public void onPause(Activity activity, Object... extras) {
		UTPageTracker.getInstance().pageDisappear(activity);
	}

	@Override
	public void onDestroy(Activity activity, Object... extras) {
		
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState,
			Object... extras) {
		
	}

}
