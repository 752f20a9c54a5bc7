/*
 * WebView client for the headline detail page. It hides the activity's loading mask when a page
 * finishes or fails, and it also shows the error view on failure. After the current page has
 * finished loading, it sends further url loads to Nav instead of the WebView.
 */
package com.taobao.headline;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.taobao.android.nav.Nav;
import com.uc.webview.export.WebView;

class DetailWebViewClient extends WVUCWebViewClient {
    final HeadlineDetailActivity activity;
    private boolean pageLoaded;

    DetailWebViewClient(HeadlineDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        pageLoaded = false;
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        super.onPageFinished(view, url);
        activity.hideMask();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.hideMask();
        activity.showErrorView();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // onPageStarted clears the flag and onPageFinished sets it. While a page is still loading,
        // returning false lets the WebView follow the url itself, as with redirects. Afterwards
        // the url goes to Nav, and returning true keeps the WebView on the current page.
        if (pageLoaded) {
            Nav.from(activity.getActivity()).d().b(url);
            return true;
        }
        return false;
    }
}
