/*
 * Static helpers for the comment module: parsing numbers from strings and query maps with -1 as
 * the fallback, turning a Uri's query into a map, comparing ints, showing toasts, shortening
 * counts to 万 units, and a few context-based helpers for activities, fragments and inflated views.
 * Most of them return null, -1 or do nothing when the context or input is missing instead of
 * failing.
 */
package com.taobao.android.headline.comment.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 处理工具类
 */
public class Util {
	
	/**
	 * 
	 * @param map 参数Map
	 * @param key 键
	 * @return
	 */
	public static int getIntFromMap(Map<String, String> map, String key) {
		// Returns -1 when the key is missing, the value is empty, or stringToInt rejects it, so -1
		// cannot be told apart from a stored "-1".
		int iRet = -1;
		String value = map.get(key);
		if (!TextUtils.isEmpty(value)) {
			iRet = Util.stringToInt(value);
		}
		return iRet;
	}
	
	/**
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	public static long getLongFromMap(Map<String, String> map, String key) {
		long lRet = -1L;
		String value = map.get(key);
		if (!TextUtils.isEmpty(value)) {
			lRet = Util.stringToLong(value);
		}
		return lRet;
	}
	
	/**
	 * 
	 * @param str
	 * @return
	 */
	public static int stringToInt(String str){
		// isDigitsOnly rejects signs, so "-5" gives -1; a digit string past int range, such as
		// "2147483648", throws NumberFormatException, which is caught and gives -1.
		int iRet = -1;
		if (!TextUtils.isEmpty(str) && 
		    TextUtils.isDigitsOnly(str)) {
			try {
				iRet = Integer.valueOf(str);
			} catch (NumberFormatException e) {
				iRet = -1;
			}
		}
		return iRet;
	}
	
	/**
	 * 
	 * @param str
	 * @return
	 */
	public static long stringToLong(String str){
		long lRet = -1L;
		if (!TextUtils.isEmpty(str) && 
		    TextUtils.isDigitsOnly(str)) {
			lRet = Long.valueOf(str);
		}
		return lRet;
	}
	
	/**
	 * 
	 * @param uri
	 * @return
	 */
	public static Map<String,String> parseUriParamsToMap(Uri uri) {
		// Always returns a map, empty when the uri is null or has no query; for a repeated key
		// getQueryParameter yields only its first value.
		Map<String,String> parameterMap = new HashMap<String, String>();
		if(null != uri) {
			Set<String> parameterNames = uri.getQueryParameterNames();
			if(null != parameterNames && parameterNames.size() != 0) {
				for (String parameterKey : parameterNames) {  
		            String parameterValue = uri.getQueryParameter(parameterKey);
		            parameterMap.put(parameterKey,parameterValue);
				}
			}
		}
		return parameterMap;
	}
	
	
	/**
	 * 
	 * @param src
	 * @param dst
	 * @return 1-大于；-1-小于;  0-等于;
	 */
	public static int compare(int src,int dst) {
		return src>dst?1:(src<dst?-1:0);
	}
	
	/**
	 * 显示文本提示
	 */
	public static void showResourceToast(Context context,int resourceId) {
		String tips = getResourcesString(context,resourceId);
		if(!TextUtils.isEmpty(tips)) {
			showToast(context,tips);
		}
	}
	
	/**
	 * 显示Toast
	 */
	public static void showToast(Context context,String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
		// The log tag is the literal string "TAG".
		Log.d("TAG",tips);
	}

	/**
	 * 返回的字符串保留一位小数
	 * 15800   1.6万      16590 1.7万
	 * @param mypowNum
	 * @return
	 */
	public static String formatNum(long mypowNum) {
		String value = null; 
		long num = mypowNum;
		// Rounds on the hundreds digit to one decimal of 万: 15800 gives wan 1, qian 5, hundreds 8,
		// so "1.6万"; 99960 rounds qian to 10, which carries to "10万"; 10000 has qian 0 and gives
		// "1万" with no decimal.
		if (num < 10000) {
			value = String.valueOf(mypowNum);
		} else {
			StringBuffer sb = new StringBuffer();
			int wan = (int) (num / 10000);
			int qian = (int) (num % 10000 / 1000);
			int count = (int) (num %1000 /100);
			if (count>=5) {
				++qian;
				if (qian>9) {
					qian = 0;
					++wan;
				}
			}
			sb.append(wan);
			if (qian > 0) {
				sb.append(".").append(qian);
			}
			sb.append("万");
			value = sb.toString();
		}
		return value;
	}
	
	/**
	 * 
	 * @param resId
	 * @return
	 */
	public static String getResourcesString(Context context,int resId) {
		// Null when the context or its resources are null.
		String strRet = null;
		if (null!=context) {
			final Resources resources = context.getResources();
			if (null != resources) {
				strRet = resources.getString(resId);
			}
		}
		return strRet;
	}
	
	/**
	 * 通过 context获取 activity
	 * @param context
	 * @return
	 */
	public static Activity getActivity(Context context) {
		Activity activity = null;
		if (null!=context&&context instanceof Activity) {
			activity = (Activity) context;
		}
		return activity;
	}
	
	/**
	 * 通过 context获取 FragmentActivity
	 * @param context
	 * @return
	 */
	public static FragmentActivity getFragmentActivity (Context context) {
		FragmentActivity activity = null;
		if (null!=context&&context instanceof FragmentActivity) {
			activity = (FragmentActivity) context;
		}
		return activity;
	}
	
	/**
	 * 替换fragment
	 * @param context
	 * @param fragment
	 * @param resourceId
	 */
	public static void replaceFragment(Context context,Fragment fragment,int resourceId) {
		if(null!=context) {
			// A context that is not a FragmentActivity makes this a no-op.
			FragmentActivity fragmentActivity = Util.getFragmentActivity(context);
			if (null != fragmentActivity) {
				// disallowAddToBackStack means the back key does not undo this replacement.
				fragmentActivity.getSupportFragmentManager().beginTransaction().replace(resourceId,fragment).disallowAddToBackStack().commit();
			}
		}
	}
	
	/**
	 * 从layout中读取
	 * @param context
	 * @param layoutId
	 */
	public static View addViewFromLayout(Context context,int layoutId,ViewGroup parent) {
		View pView = null;
		if(null != context) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			if (null!=layoutInflater) {
				// Inflated with attachToRoot false so the parent supplies layout params, then
				// added explicitly; parent must be non-null.
				pView = layoutInflater.inflate(layoutId, parent, false);
				parent.addView(pView);
			}
		}
		return pView;
	}
}
