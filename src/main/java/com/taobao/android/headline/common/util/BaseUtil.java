/*
 * Static helpers for Android resources, toasts, fastjson conversion, day boundaries in the default
 * time zone, digit-only number parsing and URL handling. Most helpers return null or -1 on empty,
 * null or unparsable input instead of throwing. The date helpers build on one another: each day
 * start is the current day's midnight, shifted by whole days.
 */
package com.taobao.android.headline.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.log.LogTimber;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class BaseUtil {
	/**
	 * 用短toast提示资源文件
	 */
	public static void showResourceShortToast(Context context, int resourceId) {
		// A null context yields a null string here, so no toast is shown.
		String text = getResourcesString(context, resourceId);
		if (!TextUtils.isEmpty(text)) {
			showShortToast(context, text);
		}
	}

	/**
	 * 获取文件中字符串
	 */
	public static String getResourcesString(Context context, int id) {
		String strRet = null;
		if (context != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				// An unknown id makes getString throw Resources.NotFoundException; only a null
				// context or resources is turned into null.
				strRet = resources.getString(id);
			}
		}
		return strRet;
	}

	/**
	 * String  To  Object
	 */
	public static<T> T stringToObject(String string, Class<T> t) {
		T pRet = null;
		if (!TextUtils.isEmpty(string)){
			try{
				// Parse errors are swallowed, so malformed JSON and empty input both return null.
				pRet = JSON.parseObject(string, t);
			}catch (Exception e){

			}
		}
		return pRet;
	}

	/**
	 * 获取文件中字符串
	 */
	public static String getResourcesString(Context context, int id, Object... formatArgs) {
		String strRet = null;
		if (context != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				// The arguments fill the resource's format pattern, e.g. "%1$d items" with 3 gives
				// "3 items".
				strRet = resources.getString(id, formatArgs);
			}
		}
		return strRet;
	}

	/**
	 * 短时提示
	 */
	public static void showShortToast(Context context, String tips) {
		if (context != null && !TextUtils.isEmpty(tips)) {
			Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
			// Logging happens only when a toast was actually shown.
			LogTimber.d(tips);
		}
	}

	/**
	 * map转String
	 */
	public static String mapToString(Map<String, String> map) {
		String strRet = null;
		if (map != null) {
			JSONObject jsonObject = new JSONObject();
			// A null map gives null, and an empty map gives "{}".
			for (Map.Entry<String, String> entry : map.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
			strRet = jsonObject.toJSONString();
		}
		return strRet;
	}

	/**
	 * 日期格式化
	 */
	public static String dateFormat(long timeStamp, String formater) {
		Date date = new Date(timeStamp);
		// A new formatter per call, in the default locale and time zone; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formater);
		return simpleDateFormat.format(date);
	}

	/**
	 * 获取昨天起始时间
	 */
	public static long getYesterdayStartTime() {
		Date date = getYesterdayStart();
		return dateToLong(date);
	}

	/**
	 * 获取当天的起始时间
	 */
	public static long getCurrentDayStartTime() {
		Date date = getCurrentDayStart();
		return dateToLong(date);
	}

    /**
     * 获得昨天开始
     */
	public static Date getYesterdayStart() {
		// Midnight today moved back one day, so at 15:00 on March 10 this is 00:00 on March 9.
		return getDistanceDay(getCurrentDayStart(), -1);
	}

	/**
	 * 获取当天起始
	 */
	private static Date getCurrentDayStart() {
		// Keeps today's date and zeroes the time fields, e.g. 15:42:10.500 becomes 00:00:00.000
		// the same day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

    /**
     * 获取距离指定日期n天的日期
     */
    public static Date getDistanceDay(Date currentDay, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDay);
        // The default Calendar is lenient, so out-of-range days roll over: day 1 with n = -1
        // becomes day 0, the last day of the previous year.
        c.set(
                Calendar.DAY_OF_YEAR,
                c.get(Calendar.DAY_OF_YEAR) + n);
        return c.getTime();
    }

	public static long dateToLong(Date date) {
		// -1 marks a null date.
		long pRet = -1;
		if (date != null) {
			pRet = date.getTime();
		}
		return pRet;
	}

	public static String integerToString(int i) {
		return String.valueOf(i);
	}

	public static String longToString(long i) {
		return String.valueOf(i);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * 解析url中的参数为字符串形式的Map
	 */
	public static String parseUriParamsToMapStr(String url) {
		String strRet = null;
		if (!TextUtils.isEmpty((url))) {
			Uri uri = Uri.parse(url);
			strRet = parseUriParamsToMapStr(uri);
		}
		return strRet;
	}

	public static String parseUriParamsToMapStr(Uri uri) {
		String strRet = null;
		if (uri != null) {
			Set<String> parameterNames = uri.getQueryParameterNames();
			if (parameterNames != null && parameterNames.size() != 0) {
				JSONObject jsonObject = new JSONObject();
				for (String key : parameterNames) {
					String value = uri.getQueryParameter(key);
					jsonObject.put(key, value);
				}
				strRet = jsonObject.toJSONString();
			}
		}
		return strRet;
	}

	public static int getIntFromMap(Map<String, String> map, String key) {
		int iRet = -1;
		// The map must not be null; a missing or empty value gives -1, the same result as a failed
		// parse.
		String strValue = map.get(key);
		if (!TextUtils.isEmpty(strValue)) {
			iRet = stringToInt(strValue);
		}
		return iRet;
	}

	public static long getLongFromMap(Map<String, String> map, String key) {
		long lRet = -1;
		String strValue = map.get(key);
		if (!TextUtils.isEmpty(strValue)) {
			lRet = stringToLong(strValue);
		}
		return lRet;
	}

	public static int stringToInt(String str) {
		int iRet = -1;
		// isDigitsOnly rejects a sign, so "-1" also gives -1. A digits-only value beyond int
		// range, such as "3000000000", also gives -1.
		if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
			try {
				iRet = Integer.valueOf(str);
			} catch (NumberFormatException e) {
				iRet = -1;
			}
		}
		return iRet;
	}

	public static long stringToLong(String str) {
		long lRet = -1;
		// Same digits-only rule as stringToInt, so a signed value such as "-5" gives -1.
		if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
			lRet = Long.valueOf(str);
		}
		return lRet;
	}

	public static int compare(int iSrc, int iTarget) {
		// Returns only the sign: compare(5, 3) is 1, compare(3, 5) is -1, equal values give 0.
		int iRet = 0;
		if (iSrc > iTarget) {
			iRet = 1;
		} else if (iSrc < iTarget) {
			iRet = -1;
		}
		return iRet;
	}

	public static boolean isUrlValid(String url) {
		boolean bRet = false;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri.isHierarchical()) {
				bRet = true;
			}
		}
		return bRet;
	}

	public static String makeString(int start, int end, String middle) {
		String strRet = null;
		String strStart = String.valueOf(start);
		String strEnd = String.valueOf(end);
		if (!TextUtils.isEmpty(strStart) && !TextUtils.isEmpty(strEnd)) {
			// makeString(1, 5, "-") gives "1-5"; String.valueOf never returns empty, so the check
			// always passes.
			strRet = strStart + middle + end;
		}
		return strRet;
	}

	public static String checkUrl(String url) {
		String strRet = url;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme == null) {
					if (url.startsWith("//")) {
						strRet = "https:" + url;
					} else {
						strRet = "https://" + url;
					}
				} else if (scheme.equals("https")) {
					strRet = url;
				} else if (scheme.equals("http")) {
					strRet = url;
				} else if (scheme.startsWith("//")) {
					strRet = "https:" + url;
				} else {
					strRet = "https://" + url;
				}
			}
		}
		return strRet;
	}

	public static JSONObject stringToJsonObject(String string) {
		JSONObject pRet = null;
		if (!TextUtils.isEmpty(string)) {
			try {
				// Like stringToObject, failures and empty input both yield null.
				pRet = JSON.parseObject(string);
			} catch (Exception e) {

			}
		}
		return pRet;
	}

	public static String objectToString(Object object) {
		String pRet = null;
		if (object != null) {
			pRet = JSONObject.toJSONString(object);
		}
		return pRet;
	}

	/**
	 * 获取资源文件中的颜色
	 */
	public static int getResourcesColor(Context context, int id) {
		// -1 is returned only when there is no context or resources.
		int iRet = -1;
		if (context != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				iRet = resources.getColor(id);
			}
		}
		return iRet;
	}

	public static Uri urlToUri(String url) {
		Uri uri = null;
		if (!TextUtils.isEmpty(url)) {
			// Uri.parse does not validate, so any non-empty text gives a Uri; empty or null gives
			// null.
			uri = Uri.parse(url);
 		}
		return uri;
	}
}
