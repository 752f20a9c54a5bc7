/*
 * A true result from filtrate stops the web view's own handling of that URL.
 */
package com.taobao.headline.browser.filter;

public interface UrlFilter {
	public boolean filtrate(String url);
}
