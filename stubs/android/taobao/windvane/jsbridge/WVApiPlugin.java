/*
 * Stand-in for WindVane's JS bridge plugin base. The bridge (WVJsBridge) creates one instance per
 * web view, initializes it with the web view's context and calls execute for each page call.
 */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {

    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        mContext = context;
        mWebView = webView;
    }

    /** Returns false when the plugin has no such action; the bridge then answers the error callback. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onDestroy() {
    }
}
