package com.taobao.android.headline.common.fragment.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;

/**
 * Page events forwarded by the fragment's clients: title received, load started and load finished,
 * sent only while a listener is set.
 */
public interface IBaseWVUCWebViewFragmentListener {

    public void onReceivedTitle(WebView webView, String title);
    
    public void onPageStarted(WebView view, String url, Bitmap favicon);
    
    public void onPageFinished(WebView view, String url);
}
