/*
 * Activity base that keeps the inherited lifecycle handlers and adds a UTLifecycle handler for
 * every subclass.
 */
package com.taobao.android.headline;

import com.taobao.android.headline.adapter.BaseActivityAdapter;
import com.taobao.android.headline.common.usertrack.UTLifecycle;

public class BaseActivity extends BaseActivityAdapter {

	@Override
	protected void initLifeHandlers() {
		// Calling super first keeps the parent's handlers; UTLifecycle is registered after them.
		super.initLifeHandlers();
		addLifeHandler(new UTLifecycle());
	}
	
    
}
