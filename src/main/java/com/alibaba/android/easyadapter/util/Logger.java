/*
 * Static wrappers over android.util.Log that write under one tag. Every call is skipped while the
 * public, mutable openLog flag is false.
 */
package com.alibaba.android.easyadapter.util;

import android.util.Log;

public class Logger {

	public static final String TAG = "EasyAdapter";

	public static boolean openLog = true;

	public static void d(String msg) {
		if (openLog) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (openLog) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (openLog) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (openLog) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String msg, Exception e) {
		if (openLog) {
			Log.e(TAG, msg, e);
		}
	}
}
