/*
 * Single-tap callback; its return value becomes the tap's handled flag.
 */
package com.taobao.android.headline.ui.view.richimage;

public interface OnViewTapListener {
	/*点击效果*/
	boolean onSingleTapUp();
}
