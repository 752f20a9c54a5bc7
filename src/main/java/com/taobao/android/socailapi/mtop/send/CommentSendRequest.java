/*
 * Builds the parameter map for a new comment, sends it through commentNew, and passes the outcome
 * on to a registered listener. A caller sets target type and sub type with init, and target id,
 * account id and parent id with changeData. It then registers a listener and calls send with the
 * text. The inner callback reads the listener when the reply arrives, not when the request is
 * sent, so calling unRegister drops results of requests already in flight.
 */
package com.taobao.android.socailapi.mtop.send;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.socailapi.mtop.CommentService;
import com.taobao.android.socailapi.util.Constants;
import com.taobao.headline.model.anynetwork.ANCallbackEx;

import java.util.HashMap;
import java.util.Map;

public class CommentSendRequest  {

    /**
     * Starts as a default instance; init replaces it and unInit sets it to null, after which base
     * and buildRequest both return null.
     */
    private SendRequestParam mParam = new SendRequestParam();

    /**
     * Holds the per-send ids; changeData replaces it, and base and buildRequest read it again on
     * every send.
     */
    private RequestChangeData mChangeData = new RequestChangeData();

    private ICommentSendRequestListener mListener;

    public CommentSendRequest()
    {

    }

    public void init(SendRequestParam param)
    {
        mParam = param;
    }

    public void unInit()
    {
        mParam = null;
    }

    public void register(ICommentSendRequestListener listener)
    {
        mListener = listener;
    }

    public void unRegister()
    {
        mListener = null;
    }

    public void changeData(RequestChangeData data)
    {
        mChangeData = data;
    }

    public void send(String commentContent)
    {
        Map<String, Object> dataMap = buildRequest(commentContent);
        CommentService.get().commentNew(dataMap, new SendCommentAnCallbackEx());
    }

    /**
     * Extends the shared fields from base with the parent id, fixed type 0, paCount 8, empty
     * strings for the extra symbol and target cover, title and url, and the comment text; when
     * base returns null, nothing is added.
     */
    private Map<String, Object> buildRequest(String commentContent)
    {
        Map<String, Object> pRet = base();
        if(null != pRet)
        {
            pRet.put(Constants.PARENT_ID, mChangeData.getParentId());
            pRet.put(Constants.TYPE, 0);
            pRet.put(Constants.EXTSYMBOL, "");
            pRet.put(Constants.TARGETCOVER, "");
            pRet.put(Constants.TARGETTITLE, "");
            pRet.put(Constants.TARGETURL, "");
            pRet.put(Constants.PACOUNT, 8);
            pRet.put(Constants.CONTENT, commentContent);
        }
        return pRet;
    }

    /**
     * Fields shared by the comment requests: target and sub type come from mParam, target and
     * account id from mChangeData; it returns null once unInit has cleared mParam.
     */
    public Map<String, Object> base()
    {
        Map<String, Object> pRet = null;
        if(null != mParam)
        {
            pRet = new HashMap<String, Object>();
            pRet.put(Constants.TARGET_TYPE, mParam.getTargetType());
            pRet.put(Constants.SUB_TYPE, mParam.getSubType());
            pRet.put(Constants.TARGET_ID, mChangeData.getTargetId());
            pRet.put(Constants.ACCOUNT_ID, mChangeData.getAccountId());
        }
        return pRet;
    }


    /**
     * Each callback checks mListener at the moment it fires; with no listener registered, the
     * success, error or cancel result is dropped.
     */
    private class SendCommentAnCallbackEx extends ANCallbackEx<Comment>
    {

        @Override
        public void onSuccessEx(ANResponse data, ANRequest annotation, Comment comment) {
            if(null != mListener)
            {
                mListener.onSuccess(data, annotation, comment);
            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errorType) {
            if(null != mListener)
            {
                mListener.onError(data, annotation, errorType);
            }
        }

        @Override
        public void onCancelEx() {
            if(null != mListener)
            {
                mListener.onCancel();
            }
        }
    }

}
