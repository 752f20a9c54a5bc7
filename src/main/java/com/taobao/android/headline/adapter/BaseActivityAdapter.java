/*
 * Hands each activity to InputMethodManagerLeakFixer during teardown, before the base class's own
 * onDestroy runs.
 */
package com.taobao.android.headline.adapter;

import com.alibaba.android.nxt.base.NXTBaseActivity;
import com.taobao.android.headline.hack.InputMethodManagerLeakFixer;

public class BaseActivityAdapter extends NXTBaseActivity {

	@Override
	protected void onDestroy() {
		InputMethodManagerLeakFixer.fixInputMethodManagerLeak(this);
		super.onDestroy();
	}
}
