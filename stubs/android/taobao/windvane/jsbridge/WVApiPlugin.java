/*
 * Stand-in for WindVane's JS bridge plugin base. The bridge (WVJsBridge) creates one instance per
 * web view, initializes it with the web view's context and calls execute for each page call.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

public abstract class WVApiPlugin {

    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** The form that plugins of the older WVWebView override; the bridge calls it for a WVWebView. */
    public void initialize(Context context, WVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        mContext = context;
        mWebView = webView;
    }

    /** Returns false when the plugin has no such action; the bridge then answers the error callback. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** The result of an activity that this plugin started; the web view hands it on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
