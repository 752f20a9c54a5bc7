/*
 * WindVane JavaScript bridge plugin that lets page script ask to go back. The "pop" action steps
 * the web view back in its history and, when there is nothing to go back to, closes the hosting
 * Activity. The context and web view saved in initialize are the state that onPop and
 * finishActivity read. onDestroy clears them so that any later pop does nothing.
 */
package com.taobao.headline.wvplugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

public class WVHLWebRouterPlugIn extends WVApiPlugin {

    private Context mContext;
    private IWVWebView mWebView;

    public WVHLWebRouterPlugIn() {
        super();
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView, null);
        mContext = context;
        mWebView = webView;
    }

    @Override
    public void onDestroy() {
        mWebView = null;
        mContext = null;
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Only "pop" is handled; returning false for any other action tells the bridge it was not
        // consumed.
        switch (action) {
            case "pop": {
                onPop();
                return true;
            }
        }
        return false;
    }

    private void onPop() {
        if (mWebView != null) {
            boolean bgoback = mWebView.back();
            if (!bgoback) {
                finishActivity();
            }
        }
    }

    private void finishActivity() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.finish();
        }
    }
}
