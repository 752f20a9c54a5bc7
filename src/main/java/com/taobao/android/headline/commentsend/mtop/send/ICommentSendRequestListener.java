/*
 * Receives the outcome of one send from CommentSendRequest's callback: success with the parsed
 * Comment, an error with a code, or a cancel.
 */
package com.taobao.android.headline.commentsend.mtop.send;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.commentsend.mtop.Comment;

public interface ICommentSendRequestListener {
	void onSuccess(ANResponse orgData, ANRequest annotation, Comment data);
	void onError(ANResponse orgData, ANRequest annotation, int errCode);
	void onCancel();
}
