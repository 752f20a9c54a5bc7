/*
 * A Dialog that shows a given layout with a set window size, gravity and offset. The shorter
 * showDialog overloads fill in centre gravity and zero offsets. The full overload sets the
 * content, then the window attributes, then shows the dialog.
 */
package com.taobao.android.baseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ExtraDialog extends Dialog {
	public ExtraDialog(Context context) {
		super(context);
	}

	public ExtraDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected ExtraDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public void showDialog(int layoutResID, int width, int height){
		showDialog(layoutResID, width, height, Gravity.CENTER);
	}
	
	public void showDialog(int layoutResID, int width, int height, int gravity){
		showDialog(layoutResID, width, height, gravity, 0, 0);
	}
	
	public void showDialog(int layoutResID, int width, int height, 
			int gravity, int x, int y){
		setContentView(layoutResID);
		initWindow(width, height, gravity, x, y);
		this.show();
	}

	/**
	 * Width and height can be pixel sizes or WindowManager.LayoutParams constants such as
	 * MATCH_PARENT. The x and y offsets are measured from the side chosen by gravity.
	 */
	private void initWindow(int width, int height,
			int gravity, int x, int y) {
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = gravity;
		wl.width = width;
		wl.height = height;
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
	}
}
