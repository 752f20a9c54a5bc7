/*
 * Output wrapper for the feed detail call; getData returns the parsed payload, possibly null.
 */
package com.taobao.headline.business.detail;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 策划内文详情接口返回
 * 
 */
public final class FeedDetailResponse extends BaseOutDo {
	public FeedDetailData data;
	@Override
	public Object getData() {
		return data;
	}
}
