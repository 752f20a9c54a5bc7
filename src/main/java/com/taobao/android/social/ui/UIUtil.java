/*
 * Static helpers that find a view by id under a root and set its click listener, visibility, text
 * or text color, or read its text; an id that is not found changes nothing.
 */
package com.taobao.android.social.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
@描述：	此类主要用于对 页面加载View的一些简单操作，对业务没有任何依赖
*/
public class UIUtil {
	
	
	/**

	描述：给View 设置监听

	*/
	public static void setViewClickListener(View rootView, int viewId, View.OnClickListener listener){

		View  v = rootView.findViewById(viewId);
		if(v != null){
			v.setOnClickListener(listener);
		}
	}
	
	public static void setViewVisable(View rootView, int viewId,boolean bShow){

		View  v = rootView.findViewById(viewId);
		if(v != null){
			
			if(bShow){
				v.setVisibility(View.VISIBLE);
			}else{
				// Hiding uses GONE, so the view also gives up its layout space.
				v.setVisibility(View.GONE);
			}
		}
	}



	/**
	 * Returns null if the root or child is missing; a child that is not a TextView throws
	 * ClassCastException.
	 */
	public static  String getTextViewText(View rootView, int viewId){
		String strRet = null;
		if (rootView != null){

			View v = rootView.findViewById(viewId);
			if (v != null){
				TextView text = (TextView)v;
				strRet = text.getText().toString();
			}

		}

		return strRet;
	}

	public static void setTextViewText(View rootView, int viewId,String text){
		if (rootView != null){

			View  v = rootView.findViewById(viewId);
			if (v != null){
				TextView textView = (TextView)v;
				// Null and empty text both clear the view.
				if(!TextUtils.isEmpty(text)){
					textView.setText(text);
				}else{
					textView.setText("");
				}
			}

		}
	}

	public static void setViewColor(View rootView,Context context,int viewId,int colorId){
		if (rootView != null){
			View  v = rootView.findViewById(viewId);
			if (v != null){

				if (context != null){

					TextView textView = (TextView)v;

					// colorId is a color resource id, resolved only when context is non-null.
					int color = context.getResources().getColor(colorId);

					textView.setTextColor(color);
					
				}
			}
		}
	}

}
