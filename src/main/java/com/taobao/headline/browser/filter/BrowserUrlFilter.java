/*
 * Treats a URL as handled when Nav, built from the stored context with loopback disallowed,
 * returns true from toUri for it.
 */
package com.taobao.headline.browser.filter;

import android.content.Context;

import com.taobao.android.nav.Nav;

public class BrowserUrlFilter implements UrlFilter {
	private Context mContext;

	public BrowserUrlFilter(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean filtrate(String url) {
		boolean bRet = false;

		if (Nav.from(mContext).disallowLoopback().toUri(url)) {
			bRet = true;
		}

		return bRet;
	}

}
