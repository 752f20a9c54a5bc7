/*
 * Stand-in for WindVane's UC web view: an android.webkit.WebView with JavaScript on and the
 * WindVane JS bridge (WVJsBridge) added as window.__windvane__.
 */
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebView;

public class WVUCWebView extends WebView implements IWVWebView {

    private final WVJsBridge mBridge;

    public WVUCWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        mBridge = new WVJsBridge(this);
        addJavascriptInterface(mBridge, WVJsBridge.JS_OBJECT_NAME);
    }

    /** Loads the UC web core; the platform web view needs no loading. */
    public static void initUCLIb(Context context) {
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void refresh() {
        reload();
    }

    /** Releases the web core: the plugins and the web view. */
    public void coreDestroy() {
        destroy();
    }

    @Override
    public void destroy() {
        mBridge.destroy();
        super.destroy();
    }
}
