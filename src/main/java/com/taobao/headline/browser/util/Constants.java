/*
 * Bundle keys read by the web view fragment's onCreate, plus two message codes.
 */
package com.taobao.headline.browser.util;

public class Constants {
	public static final int MSG_SETTITLE = 0;
	public static final int MSG_SHOW_ACTIONBAR = 1;

	public static final String INTENT_EXTRA_URL = "URL";
	public static final String INTENT_EXTRA_LAZYLOAD = "LAZYLOAD";
}
