/*
 * Concrete web view fragment built from an argument bundle; it loads its url when the base
 * lazy-load logic fires and answers back presses by asking the web view to step back.
 */
package com.taobao.headline.browser.webview;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

public class HybridWebViewFragment extends BaseWVUCWebViewFragment {

	public static HybridWebViewFragment newInstance(Bundle bundle) {
		HybridWebViewFragment fragment = new HybridWebViewFragment();
		fragment.setArguments(bundle);
		return fragment;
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
			// back()'s result goes up to SocialFragment.onBackPressed; false when getWebView
			// returns null.
			bRet = webView.back();
		}
		return bRet;
	}

	@Override
	protected void lazyLoadOnce() {
		WVUCWebView webView = getWebView();
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

}
