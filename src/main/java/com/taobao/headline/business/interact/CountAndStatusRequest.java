/*
 * Request body for the vote count and status call. It names the mtop API and version and needs a
 * session. subType and targetType choose what is asked about, targetId picks the item, and the
 * three boolean options ask for the favour status, the favour count and the comment count.
 */
package com.taobao.headline.business.interact;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 顶和踩的接口请求
 * 
 */
public final class CountAndStatusRequest implements IMTOPDataObject {
	public final String API_NAME = "mtop.cybertron.interact.countandstatus";
	public final String VERSION = "1.0";
	public final boolean NEED_ECODE = false;
	public final boolean NEED_SESSION = true;
	
	/**
	 * 状态类型（1：请求点赞，点踩数）
	 */
	public int subType;
	/**
	 * 目标类型：
	 * 1. Topic
	 * 2. Meeting（晨会）
	 * 3. Poll（投票结果）
	 * 4. Comment（评论）
	 */
	public int targetType;
	/**
	 * 目标ID（对应投票结果接口的subItem）
	 */
	public String targetId;
	/**
	 * 点赞状态
	 */
	public boolean opiFavourStatus;
	/**
	 * 点赞数
	 */
	public boolean opiFavourCount;
	/**
	 * 评论数
	 */
	public boolean opiCommentCount;
}
