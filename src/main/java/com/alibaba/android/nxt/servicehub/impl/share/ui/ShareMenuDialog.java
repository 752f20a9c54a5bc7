/*
 * Shows the share menu layout as a bottom-anchored dialog with no title. The constructor sets up
 * the window before the content is added, and show() then makes the dialog full width once it is
 * displayed.
 */
package com.alibaba.android.nxt.servicehub.impl.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.nxt.servicehub.R;

/**
 * Dialog of share menu
 * 分享菜单浮层
 */
public class ShareMenuDialog extends Dialog {

	public ShareMenuDialog(Context context) {
		super(context);
		Window win = getWindow();
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		win.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_menu_layout);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.bottomDialogAnimationStyle);
		// Clearing the default window background leaves only the layout's own drawing visible.
		win.setBackgroundDrawable(null);
	}

	@Override
	public void show() {
		super.show();
		Window win = getWindow();
		
		// Copying the current attributes keeps the gravity and animation set in the constructor
		// and overrides only size and margins. This runs after super.show(), when the window is
		// live.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(win.getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    lp.horizontalMargin = 0f;
	    lp.verticalMargin= 0f;
	    win.setAttributes(lp);
	}
}
