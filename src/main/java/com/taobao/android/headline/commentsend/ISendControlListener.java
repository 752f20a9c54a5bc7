package com.taobao.android.headline.commentsend;

import com.taobao.android.headline.commentsend.mtop.Comment;

/**
 * 发送内容 监听器
 */
public interface ISendControlListener {
	
	/**
	 * 发送 成功返回
	 * @param data 本条评论数据
	 */
	void onSendCommentSuccess(Comment data);
	
}
