/*
 * Answer for one target of the vote call: the favour and comment totals, and whether a favour is
 * set.
 */
package com.taobao.headline.business.interact;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 顶踩接口返回的data数据
 * 
 */
public final class CountAndStatusResponseData implements IMTOPDataObject {
	public long targetId;
	/**
	 * 点赞数
	 */
	public int favourCount;
	/**
	 * 点赞状态
	 */
	public boolean favourStatus;
	/**
	 * 评论数
	 */
	public int commentCount;
}
