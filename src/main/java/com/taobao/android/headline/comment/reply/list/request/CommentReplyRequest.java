/*
 * Pages replies under a comment and hands each result straight to a registered
 * ICommetReplyRequestListener rather than posting an event. listReply records the first-page flag,
 * then sends target type and sub type from ReplyParam with the cursor from ReplyRequestData.
 * Responses that arrive while no listener is registered, for example after unRegister, are dropped
 * by the null checks in the callback.
 */
package com.taobao.android.headline.comment.reply.list.request;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.reply.ReplyParam;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyBizResponse;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;

import java.util.HashMap;
import java.util.Map;

public class CommentReplyRequest {

    /**
     * Set by listReply and passed to the listener on success; a single field shared by all
     * requests, so it holds the value of the latest call.
     */
    private boolean              mFirstRequest = false;

    private Context              mContext;
    private ICommetReplyRequestListener mListener;
    private ReplyParam           mParam;

    /**
     * One callback serves all listReply calls and forwards to whatever listener is registered when
     * the response arrives.
     */
    private IANCallback anCallback = new ANCallbackEx<ReplyBizResponse>() {

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation,
                ReplyBizResponse data) {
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

    public void init(Context context, ReplyParam param) {
        mContext = context;
        mParam = param;
    }

    /**
     * Clears only mContext; the param and listener stay, so call unRegister separately to stop
     * callbacks.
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

    /**
     * Unlike the target list request, no TARGET_ID is sent; the comment is picked by the id and
     * timestamp in requestData, which must not be null.
     */
    public void listReply(ReplyRequestData requestData) {
        mFirstRequest = requestData.getFirst();

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam == null ? 0 : mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam == null ? 0 : mParam.getSubType());
        dataMap.put(Constants.ID, requestData.getId());
        dataMap.put(Constants.TIMESTAMP, requestData.getTimestamp());
        dataMap.put(Constants.DIRECTION, 1);
        dataMap.put(Constants.PAGE_SIZE, Constants.DEFAULT_COMMET_REPLY_PAGESIZE);

        CommentService.get().listReply(dataMap, anCallback);
    }
}
