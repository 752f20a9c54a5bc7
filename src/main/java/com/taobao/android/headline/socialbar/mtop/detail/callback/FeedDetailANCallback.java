/*
 * Turns each outcome of a feed detail request into a FeedDetailEvent posted on the default
 * EventBus. Every event is tagged with the target id given at construction, so subscribers can
 * match it to their request. Success carries the Feed, error carries the error code with a null
 * feed, and cancel carries only the status and the id.
 */
package com.taobao.android.headline.socialbar.mtop.detail.callback;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.socialbar.mtop.detail.event.FeedDetailEvent;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.headline.common.model.feed.Feed;

import de.greenrobot.event.EventBus;

public class FeedDetailANCallback implements IANCallback<Feed> {
    /**
     * Copied into every event this callback posts.
     */
    private long mTargetId;
    public FeedDetailANCallback(long targetId) {
        mTargetId = targetId;
    }


    @Override
    public void onSuccess(ANResponse orgData, ANRequest request, Feed data) {
        FeedDetailEvent event = new FeedDetailEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
        event.setTargetId(mTargetId);
        event.setFeed(data);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest request, int errCode) {
        FeedDetailEvent event = new FeedDetailEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
        event.setTargetId(mTargetId);
        event.setFeed(null);
        event.setErrCode(errCode);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
        // Target id is set here, so subscribers can tell which request was
        // cancelled.
        FeedDetailEvent event = new FeedDetailEvent();
        event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
        event.setTargetId(mTargetId);
        // In a cancel event, errCode stays at its default 0 and feed stays null.
        EventBus.getDefault().post(event);
    }
}
