/*
 * Shows, hides and queries the soft keyboard through one InputMethodManager. The manager is taken
 * from the base application and kept in a static field after first use.
 */
package com.taobao.leopard.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.android.headline.common.BaseConfig;

public class KeyBoardHelper {
	private static InputMethodManager imm;
	/**
	 * The service is fetched only while imm is null. Callers assign the result back, which caches
	 * it.
	 */
	private static InputMethodManager getImm(){
		return imm == null ? (InputMethodManager) BaseConfig.instance().getBaseApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE) : imm;
	}

	public static void closeKeyBoard(View view) {
		imm = getImm();
		if (imm.isActive() && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void openKeyBoard(View view) {
		imm = getImm();
		if(view != null){
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	public static boolean isVisible(){
		imm = getImm();
		return imm.isAcceptingText();
	}
	
	/**
	 * 关闭键盘事件
	 * 
	 * @param context
	 */
	public static void close(Activity context) {
		// peekDecorView returns null before the window has a decor view, and in that case nothing
		// is hidden.
		View view = context.getWindow().peekDecorView();
		closeKeyBoard(view);
	}
	
}
