package com.taobao.android.commentsend;

import com.taobao.android.socailapi.mtop.Comment;

/**
 * 发送评论监听
 * 
 */
public interface ISendControlListener {
	
	/**
	 * 发送成功回调
	 * @param data 发送成功后包含的评论数据
	 */
	void onSendCommentSuccess(Comment data);
}
