/*
 * Stand-in for WindVane's older web view (android.taobao.windvane.webview.WVWebView): an
 * android.webkit.WebView with JavaScript on and the WindVane JS bridge (WVJsBridge) added as
 * window.__windvane__, like the UC web view stand-in; activity results go on to the bridge's plugins.
 */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WVWebView extends WebView implements IWVWebView {

    private final WVJsBridge mBridge;

    public WVWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        mBridge = new WVJsBridge(this);
        addJavascriptInterface(mBridge, WVJsBridge.JS_OBJECT_NAME);
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Hands the result of an activity that a plugin started back to the plugins. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        mBridge.destroy();
        super.destroy();
    }
}
