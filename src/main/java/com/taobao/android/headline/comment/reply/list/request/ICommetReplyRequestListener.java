/*
 * Callback contract for a reply-list request: success delivers the parsed response with a
 * first-request flag, and the other callbacks report an error code or a cancellation.
 */
package com.taobao.android.headline.comment.reply.list.request;

import com.taobao.android.headline.comment.reply.list.request.response.ReplyBizResponse;

public interface ICommetReplyRequestListener {
    void onSuccess(ReplyBizResponse bizResponse,boolean firstRequest);
    void onError(int errCode);
    void onCancel();
}
