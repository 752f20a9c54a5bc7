/*
 * Handles the "showSharedMenu" bridge action: the JSON params become a SharedMenuParam, its title,
 * text, image and url are copied into a ShareInfo, and ShareManager either shares to one channel
 * or shows its share panel. Only the single-target path hands the page's callback to
 * WVShareCallback, which answers it when sharing finishes or fails. The context that ShareManager
 * receives is set in initialize and cleared in onDestroy.
 */
package com.taobao.headline.browser.wvplugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.fastjson.JSON;
import com.taobao.android.share.ShareManager;

import java.util.List;

public class WVTBSharedModulePlugIn extends WVApiPlugin{
	
	private Context mContext = null;
	
	@Override
	public void initialize(Context context, IWVWebView webview) {
		super.initialize(context, webview, null);
		
		mContext = context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mContext = null;
	}
	
	// 执行
	@Override
	public boolean execute(String action, String params, WVCallBackContext callbackContext) {
		boolean bRet = false;
		// The emptiness check also keeps a null action out of the string switch, which would
		// otherwise throw a NullPointerException.
		if (!TextUtils.isEmpty(action)){
	        switch(action){   
	        case "showSharedMenu":
	        	onShowSharedMenu(params, callbackContext);
	        	bRet = true;
	        	break;
	        default:
	        	break;
	        }
		}
        return bRet;
	}
	
	private void onShowSharedMenu(String params, WVCallBackContext callbackContext){
		// Empty params do nothing and leave the callback unanswered; fastjson maps the JSON keys
		// onto SharedMenuParam's properties.
		if (!TextUtils.isEmpty(params)){
			SharedMenuParam object = JSON.parseObject(params, SharedMenuParam.class);
			parseShareMenuParam(object, callbackContext);
		}
	}
	
	private void parseShareMenuParam(SharedMenuParam sharedParam, WVCallBackContext callbackContext){
		if (sharedParam != null){
			List<String> targetList = sharedParam.getTargets();
			// A missing targets list shares nothing and leaves the callback unanswered.
			if (targetList != null){
				ShareInfo shareInfo = buildShareInfo(sharedParam);
				
				// Example: targets ["qq"] shares straight through "qq_plugin", while an empty list
				// or ["qq","wxfriend"] opens the share panel instead and never answers the
				// callback.
				if (targetList.size() == 1){
					String targetPlugInKey = getPlugInKeyFromTarget(targetList.get(0));
					// An unknown target maps to null, so nothing is shared and the callback gets
					// an error.
					if (!TextUtils.isEmpty(targetPlugInKey)){
						WVShareCallback shareCallback = new WVShareCallback(callbackContext);
						ShareManager.intance().share(mContext, targetPlugInKey, shareInfo, shareCallback);
					}else if (callbackContext != null){
						callbackContext.error();
					}
				}else{
					ShareManager.intance().show(mContext, shareInfo);
				}
			}
		}
	}
	
	private ShareInfo buildShareInfo(SharedMenuParam sharedParam){
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.mTitle = sharedParam.getTitle();
		shareInfo.mContent = sharedParam.getText();
		shareInfo.mImageUrl = sharedParam.getImage();
		shareInfo.mUrl = sharedParam.getUrl();
		
		return shareInfo;
	}
	
	/**
	 * Maps the page's target names wxfriend, wxtimeline, sinaweibo and qq to ShareManager plugin
	 * keys; any other name, or a null or empty one, gives null.
	 */
	private String getPlugInKeyFromTarget(String target){
		String strRet = null;
		if (!TextUtils.isEmpty(target)){
			if (target.equals("wxfriend")){
				strRet = "wechat_plugin";
			}else if (target.equals("wxtimeline")){
				strRet = "wechat_timeline_plugin";
			}else if (target.equals("sinaweibo")){
				strRet = "weibo_plugin";
			}else if (target.equals("qq")){
				strRet = "qq_plugin";
			}
		}
		return strRet;
	}
	
	/**
	 * Passes ShareManager's outcome back to the page: onShareFinish sends success, onShareFail
	 * sends error whatever the code, and the prepare and start events send nothing.
	 */
	private class WVShareCallback implements IShareCallback{

		private WVCallBackContext mCallBackContext = null;
		
		public WVShareCallback(WVCallBackContext callbackContext){
			mCallBackContext = callbackContext;
		}
		
		@Override
		public void onSharePrepare() {
			
		}

		@Override
		public void onShareStart() {
			
		}

		@Override
		public void onShareFinish() {
			if (mCallBackContext != null){
				mCallBackContext.success();
			}
		}

		@Override
		public void onShareFail(int errorCode) {
			if (mCallBackContext != null){
				mCallBackContext.error();
			}
		}
		
	}
	
}
