/*
 * Requests the hot comment list for the target in the stored CommentListParam and reports the
 * outcome as a ListHotCallBackEvent posted through EventHelper. One shared callback handles every
 * response. The request sends only target type, sub type and target id, with no cursor or page
 * size, and every event it posts is marked as first.
 */
package com.taobao.android.headline.comment.comment.list.request.hot;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.comment.list.request.hot.event.ListHotCallBackEvent;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

public class ListHotRequest {


    private CommentListParam mParam;

    /**
     * Shared by every listHot call; success events carry the returned list, error events carry the
     * error code, and cancel events carry only the status.
     */
    private IANCallback anCallback = new IANCallback<ListHotBizResponse>() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation,
                ListHotBizResponse data) {
            ListHotCallBackEvent event = new ListHotCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setFirst(true);
            event.setList(data.getList());
            EventHelper.post(event);
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            ListHotCallBackEvent event = new ListHotCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            event.setFirst(true);
            event.setErrorCode(errCode);
            EventHelper.post(event);
        }

        @Override
        public void onCancel() {
            ListHotCallBackEvent event = new ListHotCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            event.setFirst(true);
            EventHelper.post(event);
        }
    };

    public void init(CommentListParam param) {
        mParam = param;
    }

    public void unInit() {
        // Clears the param, so any later listHot sends 0 for all three target fields.
        mParam = null;
    }

    /**
     * Each target field falls back to 0 when no param is stored, for example after unInit.
     */
    public void listHot() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam == null ? 0 : mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam == null ? 0 : mParam.getSubType());
        dataMap.put(Constants.TARGET_ID, mParam == null ? 0 : mParam.getTargetId());
        CommentService.get().listHot(dataMap, anCallback);
    }

}
