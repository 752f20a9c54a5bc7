/*
 * Count formatting and toast helpers.
 */
package com.taobao.android.socialbar.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class SocialUtil {
	/**
	 * A negative count gives null and a count below 10000 gives the plain number. Below 10^7 the
	 * count shows in tenths of ten thousand with the extra digit truncated, so 123456 becomes
	 * 123/10 = "12.3万" and 10000 becomes "1.0万". Above that it shows whole ten-thousands, so
	 * 12345678 becomes "1234万".
	 */
	static public String formatCount(long count) {
		String strCount = null;
		if (count < 0) {
			strCount = null;
		}
		else if (count < 10000) {
			strCount = String.valueOf(count);
		} else if (count < 10000000) {
			float temp = (float) (count / 1000);
			float data = temp / 10;
			strCount = data + "万";
		} else {
			long temp = count / 10000;
			strCount = temp + "万";
		}

		return strCount;
	}

	public static void showResourceToast(Context context, int resId) {
		String strTips = getResourcesString(context, resId);
		// A missing context or an empty string skips the toast; an unknown resId throws from
		// getString.
		if (!TextUtils.isEmpty(strTips)) {
			showToast(context, strTips);
		}
	}

	public static String getResourcesString(Context context, int resId) {
		String strRet = null;
		if (context != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				strRet = resources.getString(resId);
			}
		}

		return strRet;
	}

	public static void showToast(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		Log.d("TAG", tips);
	}
}
