/*
 * Fragment that shows a page in the WindVane UC web view it inherits from its base fragment. The
 * base fragment supplies the web view and an inherited url field, and every method here does
 * nothing when the web view is null.
 */
package com.taobao.android.headline.broswer.webview;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.android.headline.common.fragment.webview.BaseWVUCWebViewFragment;

public class HybridWebViewFragment extends BaseWVUCWebViewFragment {
    public static HybridWebViewFragment newInstance(Bundle arguments){
        HybridWebViewFragment f = new HybridWebViewFragment();
        f.setArguments(arguments);
        return f;
    }

    public void loadUrl(String url) {
        WVUCWebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean bRet = false;
        WVUCWebView webView = getWebView();
        if (webView != null) {
            bRet = webView.back();
        }
        return bRet;
    }

    @Override
    protected void lazyLoadOnce() {
        //首次进入会从这里进入
        WVUCWebView wvucWebView = getWebView();
        if (wvucWebView != null) {
            wvucWebView.loadUrl(url);
        }
    }

}
