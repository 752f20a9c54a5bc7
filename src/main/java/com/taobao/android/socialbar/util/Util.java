/*
 * Parsing and view helpers: query strings to maps, number-string conversion, Context-to-Activity
 * narrowing, layout inflation into a parent, and a logged toast.
 */
package com.taobao.android.socialbar.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Util {
	public static Map<String, String> parseUrlParamsToMap(String url) {
		Map<String, String> parameterMap = null;

		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			parameterMap = parseUriParamsToMap(uri);
		}
		return parameterMap;
	}

	public static Map<String, String> parseUriParamsToMap(Uri uri) {
		// A null uri or a uri with no query parameters gives null, not an empty map. Repeated keys
		// keep their first value, so ?x=1&x=2 maps x to 1.
		Map<String, String> parameterMap = null;
		if (uri != null) {
			Set<String> parameterNames = uri.getQueryParameterNames();
			if (parameterNames != null && parameterNames.size() != 0) {
				parameterMap = new HashMap<>();

				for (String parameterKey : parameterNames) {
					String parameterValue = uri.getQueryParameter(parameterKey);
					parameterMap.put(parameterKey, parameterValue);
				}
			}
		}
		return parameterMap;
	}

	public static String integerToString(int i) {
		return String.valueOf(i);
	}

	public static String longToString(long i) {
		return String.valueOf(i);
	}

	public static long stringToLong(String str) {
		// Null or empty input gives -1, which a caller cannot tell from a parsed "-1"; non-numeric
		// text throws NumberFormatException.
		long lRet = -1;
		if (!TextUtils.isEmpty(str)) {
			lRet = Long.valueOf(str);
		}

		return lRet;
	}
	
	// Context -> Activity
	public static Activity getActivity(Context context) {
		Activity activity = null;
		// Only a direct Activity passes; a ContextWrapper around one, or the application context,
		// gives null.
		if (context != null && context instanceof Activity) {
			activity = (Activity) context;
		}
		return activity;
	}

	public static View addViewFromLayout(Context context, int layoutId, ViewGroup parent) {
		View pView = null;
		if (context != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			if (layoutInflater != null) {
				// Inflating with attachToRoot false takes layout params from parent without
				// attaching, so the view is added once, by addView; parent must be non-null.
				pView = layoutInflater.inflate(layoutId, parent, false);
				parent.addView(pView);
			}
		}

		return pView;
	}

	public static void showToast(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		Log.d("TAG", tips);
	}
}
