/*
 * Keeps a single lazily built ANProxy and IANKeywordService in static fields. get builds both on
 * first use. cancelRequest does nothing unless both exist, and destroy clears both so the next get
 * builds new ones.
 */
package com.taobao.headline.tab.focus.list.mtop;

import com.alibaba.android.anynetwork.annotation.ANProxy;

/**
 * 关注列表 mtop 的包装类
 *
 */
public class KeywordService {

	private static ANProxy proxy = null;
	private static IANKeywordService service = null;

	public static IANKeywordService get() {
		if (service == null) {
			lazyInitProxy();
			service = proxy.create(IANKeywordService.class);
		}

		return service;
	}

	private static void lazyInitProxy() {
		if (proxy == null) {
			proxy = new ANProxy.Builder().build();
		}
	}

	public static void cancelRequest() {
		if (proxy != null && service != null) {
			proxy.cancel(service);
		}
	}

	public static void destroy() {
		proxy = null;
		service = null;
	}
}
