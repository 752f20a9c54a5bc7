/*
 * Receives a reply-list outcome: the parsed response with its first flag, an error code, or a
 * cancellation.
 */
package com.taobao.android.social.reply.list.request;

import com.taobao.android.social.reply.list.request.response.ReplyBizResponse;

/**
 * 评论回复列表请求
 */
public interface ICommetReplyRequestListener {
    void onSuccess(ReplyBizResponse response, boolean isFirstRequest);

    void onError(int errCode);

    void onCancel();
}
