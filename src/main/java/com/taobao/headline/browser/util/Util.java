/*
 * Static helpers that turn URL query strings into maps and convert between numbers and strings.
 */
package com.taobao.headline.browser.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Util {

	public static Map<String, String> parseUrlParamsToMap(String url) {

		// Null for a null or empty url; otherwise whatever parseUriParamsToMap builds.
		Map<String, String> parameterMap = null;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			parameterMap = parseUriParamsToMap(uri);
		}
		return parameterMap;
	}

	/**
	 * 解析Uri
	 */
	public static Map<String, String> parseUriParamsToMap(Uri uri) {
		// Null, not an empty map, comes back for a null uri or one with no query; a repeated name
		// keeps only its first value, so "?a=1&a=2" maps a to 1.
		Map<String, String> parameterMap = null;

		if (uri != null) {
			Set<String> parameterNames = uri.getQueryParameterNames();

			if (null != parameterNames && parameterNames.size() != 0) {
				parameterMap = new HashMap<String, String>();
				for (String parameterKey : parameterNames) {
					String parameterValue = uri
							.getQueryParameter(parameterKey);

					parameterMap.put(parameterKey, parameterValue);
				}
			}
		}
		return parameterMap;
	}

	public static String integerToString(int value) {
		return String.valueOf(value);
	}

	public static String longToString(long value) {
		return String.valueOf(value);
	}

	public static long stringToLong(String id) {
		// Null or empty id gives -1; non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		long lRet = -1;

		if (!TextUtils.isEmpty(id)) {
			lRet = Long.valueOf(id);
		}

		return lRet;
	}
}
