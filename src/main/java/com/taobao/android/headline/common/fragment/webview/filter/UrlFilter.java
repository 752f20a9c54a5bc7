package com.taobao.android.headline.common.fragment.webview.filter;

/**
 * Decides per URL whether the web view should skip loading it; true means taken over.
 */
public interface UrlFilter {

    public boolean filtrate(String url);
}
