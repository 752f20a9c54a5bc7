/*
 * Runs once before the next draw, scrolling the tab layout to its stored current position with a
 * zero offset.
 */
package com.taobao.headline.customview;

import android.view.ViewTreeObserver;

class InitialScrollListener implements ViewTreeObserver.OnPreDrawListener {
	final SlidingTabLayout layout;

	InitialScrollListener(SlidingTabLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onPreDraw() {
		// The listener removes itself first, so the scroll runs only once, before the first frame
		// that is drawn.
		layout.getViewTreeObserver().removeOnPreDrawListener(this);
		layout.scrollToChild(layout.mCurrentPosition, 0);
		return true;
	}
}
