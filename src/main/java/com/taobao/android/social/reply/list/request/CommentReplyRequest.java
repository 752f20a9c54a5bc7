/*
 * Builds a paged reply-list query and sends it through CommentService, then passes the outcome to
 * one registered ICommetReplyRequestListener. init must run before listReply, which reads the
 * ReplyParam that init stores. Each listReply records the request's first flag, and the success
 * callback hands that flag back with the response.
 */
package com.taobao.android.social.reply.list.request;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.social.mtop.CommentService;
import com.taobao.android.social.reply.ReplyParam;
import com.taobao.android.social.reply.list.request.response.ReplyBizResponse;
import com.taobao.headline.model.anynetwork.ANCallbackEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论回复列表请求
 */
public class CommentReplyRequest {

    private Context mContext;

    private ReplyParam mParam;

    private ICommetReplyRequestListener mListener;

    /**
     * Holds the first flag of the most recent listReply call; the success callback reports this
     * value.
     */
    private boolean mFirstRequest = false;

    public CommentReplyRequest() {
    }

    public void init(Context context, ReplyParam param) {
        mContext = context;
        mParam = param;
    }

    /**
     * Only clears the context; the param and the listener stay set.
     */
    public void unInit() {
        mContext = null;
    }

    public void register(ICommetReplyRequestListener listener) {
        mListener = listener;
    }

    public void unRegister() {
        mListener = null;
    }

    public void listReply(ReplyRequestData requestData) {
        mFirstRequest = requestData.getFirst();
        Map<String, Object> args = new HashMap<>();
        args.put("targetType", mParam.getTargetType());
        args.put("subType", mParam.getSubType());
        args.put("id", requestData.getId());
        args.put("timestamp", requestData.getTimestamp());
        // Fixed query values: direction 1 and page size 6, with the page anchored on the given id
        // and timestamp.
        args.put("direction", 1);
        args.put("pageSize", 6);
        CommentService.get().listReply(args, anCallback);
    }

    /**
     * One callback shared by all requests. Each outcome goes to whichever listener is current and
     * is dropped when none is registered, for example after unRegister.
     */
    private IANCallback anCallback = new ANCallbackEx<ReplyBizResponse>() {

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, ReplyBizResponse data) {
            if (mListener != null) {
                mListener.onSuccess(data, mFirstRequest);
            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if (mListener != null) {
                mListener.onError(errCode);
            }
        }

        @Override
        public void onCancelEx() {
            if (mListener != null) {
                mListener.onCancel();
            }

        }
    };

}
