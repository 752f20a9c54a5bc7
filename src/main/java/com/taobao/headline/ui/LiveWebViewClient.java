package com.taobao.headline.ui;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.android.nav.Nav;
import com.uc.webview.export.WebView;

/**
 * Web client of WebViewPage: hides the page's loading mask once the page has loaded, and hands
 * every link to Nav, whose answer decides whether the web view loads it itself.
 */
final class LiveWebViewClient extends WVUCWebViewClient {

    final WebViewPage page;
    final Activity activity;

    LiveWebViewClient(WebViewPage page, Activity activity) {
        super(activity);
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        page.hideLoadingMaskLayout();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return Nav.from(activity).skipPreprocess().toUri(url);
    }
}
