/*
 * Output wrapper for the vote count call; getData returns the parsed payload, possibly null.
 */
package com.taobao.headline.business.interact;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 顶踩接口返回
 * 
 */
public final class CountAndStatusResponse extends BaseOutDo {
	
	public CountAndStatusResponseData data;
	@Override
	public Object getData() {
		return data;
	}
}
