/*
 * Stand-in for WindVane's UC web view client: Android's WebViewClient whose page events arrive in
 * the UC-typed methods that the app overrides. URLs load in the web view unless a subclass takes them.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.webview.export.WebView;

public class WVUCWebViewClient extends android.webkit.WebViewClient {

    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        onReceivedError((WebView) view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return shouldOverrideUrlLoading((WebView) view, url);
    }
}
