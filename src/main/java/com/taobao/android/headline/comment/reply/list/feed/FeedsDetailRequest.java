/*
 * Requests feed details for a list of feed ids through CommentService and turns the reply into a
 * FeedDetailEvent posted through EventHelper. Success, error and cancel each post one event
 * carrying the matching status, so listeners learn the outcome only from that event.
 */
package com.taobao.android.headline.comment.reply.list.feed;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.reply.list.feed.event.FeedDetailEvent;
import com.taobao.android.headline.comment.reply.list.feed.resp.FeedDetailBizResponse;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.utility.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

public class FeedsDetailRequest {

    public void init() {

    }

    public void unInit() {
    }

    /**
     * feedIdsList goes in as a single string field and is not split here; the app key, a fixed
     * version of 8.0 and the default user type fill the rest of the map.
     */
    public void sendRequest(String feedIdsList) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(Constants.APP, MTopUtil.getMtopKeyApp());
        dataMap.put(Constants.VERSION, "8.0");
        dataMap.put(Constants.USERTYPE, Constants.DEFAULT_USERTYPE);
        dataMap.put(Constants.FEEDIDS, feedIdsList);
        CommentService.get().feedsDetail(dataMap, anCallback);
    }

    private IANCallback anCallback = new IANCallback<FeedDetailBizResponse>() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, FeedDetailBizResponse data) {
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            // A success with null data still posts a success event, just with no list set.
            if (data != null) {
                event.setLists(data.getResult());
            }
            EventHelper.post(event);
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int ret) {
            // The ret code is not passed on; listeners see only the error status.
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            EventHelper.post(event);
        }

        @Override
        public void onCancel() {
            FeedDetailEvent event = new FeedDetailEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            EventHelper.post(event);
        }
    };

}
