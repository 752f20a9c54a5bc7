/*
 * Loads pages of comments for a target and posts each outcome as a ListTargetCallBackEvent through
 * EventHelper. listTarget sends the target fields from CommentListParam, plus a cursor id and
 * timestamp taken from TargetRequestData. It first records whether this is the first page in
 * mFirstRequest, which the single shared callback reads when the response arrives. Only the
 * success event carries the first flag, the total count and the list.
 */
package com.taobao.android.headline.comment.comment.list.request.target;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.comment.list.request.target.event.ListTargetCallBackEvent;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

public class ListTargetRequest {

    /**
     * Written by listTarget just before sending and read in onSuccess; because one field serves
     * all requests, a response is tagged with the flag of the most recent call, not the call that
     * produced it.
     */
    private boolean mFirstRequest = false;

    private Context mContext;
    private CommentListParam mParam;


    /**
     * Shared callback for every listTarget call; error events carry only status and error code,
     * and cancel events only status.
     */
    private IANCallback anCallback = new IANCallback<CommetListBizResponse>() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation,
                CommetListBizResponse data) {
            ListTargetCallBackEvent event = new ListTargetCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            // Reads the flag at response time, not at request time.
            event.setFirst(mFirstRequest);
            event.setTotalCount(data.getTotalCount());
            event.setList(data.getList());
            EventHelper.post(event);
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            ListTargetCallBackEvent event = new ListTargetCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            event.setErrorCode(errCode);
            EventHelper.post(event);
        }

        @Override
        public void onCancel() {
            ListTargetCallBackEvent event = new ListTargetCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            EventHelper.post(event);
        }
    };

    public void init(Context context, CommentListParam param) {
        mContext = context;
        mParam = param;
    }

    /**
     * Clears only the param; later requests send 0 for the target fields, and mContext stays set.
     */
    public void unInit() {
        mParam = null;
    }

    /**
     * requestData is dereferenced at once, so it must not be null; its id and timestamp act as the
     * paging cursor.
     */
    public void listTarget(TargetRequestData requestData) {
        mFirstRequest = requestData.getFirst();

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam == null ? 0 : mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam == null ? 0 : mParam.getSubType());
        dataMap.put(Constants.TARGET_ID, mParam == null ? 0 : mParam.getTargetId());
        dataMap.put(Constants.ID, requestData.getId());
        dataMap.put(Constants.TIMESTAMP, requestData.getTimestamp());
        dataMap.put(Constants.DIRECTION, 1);
        // Page size is fixed by Constants rather than supplied by the caller.
        dataMap.put(Constants.PAGE_SIZE, Constants.DEFAULT_COMMET_LIST_PAGESIZE);
        dataMap.put(Constants.OPIFAVOURCOUNT, true);
        dataMap.put(Constants.OPIFAVOURSTATUS, true);
        dataMap.put(Constants.OPITRAMPLECOUNT, true);
        dataMap.put(Constants.OPITRAMPLESTATUS, true);
        dataMap.put(Constants.PACOUNT, 8);
        CommentService.get().listTarget(dataMap, anCallback);
    }

}
