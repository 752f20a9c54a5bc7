/*
 * Receives page-start and title callbacks forwarded by the base fragment's web and chrome clients.
 */
package com.taobao.headline.browser.webview;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;

public interface IBaseWVUCWebViewFragmentListener {

	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onReceivedTitle(WebView webView, String title);
}
