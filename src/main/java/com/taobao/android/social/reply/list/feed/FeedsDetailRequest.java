/*
 * Fetches feed details through CommentService.get().feedsDetail and reports the outcome as a
 * FeedDetailEvent on the default EventBus. Success, error and cancel each post one event with the
 * matching status, and only success attaches the result list.
 */
package com.taobao.android.social.reply.list.feed;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.android.social.mtop.CommentService;
import com.taobao.android.social.reply.list.feed.event.FeedDetailEvent;
import com.taobao.android.social.reply.list.feed.resp.FeedDetailBizResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FeedsDetailRequest {

    public void init() {

    }

    public void unInit() {

    }

    /**
     * Apart from feedIds, every parameter is fixed: app hl, version 8.0 and userType 1. feedsIdStr
     * is passed on as given.
     */
    public void sendRequest(String feedsIdStr) {
        Map<String, Object> data = new HashMap<>();
        data.put("app", "hl");
        data.put("version", "8.0");
        data.put("userType", 1);
        data.put("feedIds", feedsIdStr);

        CommentService.get().feedsDetail(data, anCallback);

    }

    private IANCallback anCallback = new IANCallback<FeedDetailBizResponse>() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation,
                                 FeedDetailBizResponse data) {
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            // A success with null data still posts a success event, only without lists, so
            // subscribers must handle that case.
            if (data != null) {
                event.setLists(data.getResult());
            }

            EventBus.getDefault().post(event);
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation,
                               int errCode) {
            // errCode is not carried in the event, so subscribers see only the error status.
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onCancel() {
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            EventBus.getDefault().post(event);
        }
    };

}
