/*
 * Handles the "pop" action that a web page sends through the WindVane bridge. It goes back one
 * page in the web view, or finishes the hosting Activity when the web view cannot go back.
 * initialize stores the context and web view that onPop and finishActivity read, and onDestroy
 * clears them, so a "pop" after destroy does nothing.
 */
package com.taobao.headline.browser.wvplugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

public class WVHLWebRouterPlugIn extends WVApiPlugin{

	private Context mContext = null;
	private IWVWebView mWebView = null;
	
	// 初始化
    @Override
    public void initialize(Context context, IWVWebView webview) {
        super.initialize(context, webview, null);
        mContext = context;
        mWebView = webview;
    }
    
    // destroy
    @Override
    public void onDestroy() {
    	mWebView = null;
    	mContext = null;
        
    	super.onDestroy();	
    }
    
    // 执行
	@Override
	public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean bRet = false;
        // Returns false for every action except "pop".
        switch(action){            
        case "pop":
        	onPop();
            bRet = true;
            break;
        default:
            break;
        }
        return bRet;
	}
	
	// 网页无法后退时关闭页面
	private void onPop(){
		if (mWebView != null){
			boolean bgoback = mWebView.back();
			if(!bgoback){
				finishActivity();
			}
		}
	}
	
	private void finishActivity(){
		if (mContext != null && mContext instanceof Activity){
			Activity activity = (Activity)mContext;
			activity.finish();
		}
	}
	
	
	
}
