/*
 * Output wrapper for the feed list call; getData returns the parsed page, possibly null.
 */
package com.taobao.headline.business.feedlist;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取栏目内容列表的返回
 * 
 */
public final class FeedListResponse extends BaseOutDo {
	public FeedListResponseData data;
	
	@Override
	public Object getData() {
		return data;
	}
}
