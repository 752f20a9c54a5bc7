/*
 * Receives the outcome of a CommentSendRequest send: the parsed Comment on success, an error type
 * on failure, or a bare cancel notice.
 */
package com.taobao.android.socailapi.mtop.send;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.socailapi.mtop.Comment;

public interface ICommentSendRequestListener {

    public void onSuccess(ANResponse response, ANRequest request, Comment comment);

    public void onError(ANResponse response, ANRequest request, int errorType);

    public void onCancel();

}
