/*
 * Sends add and remove interaction calls for one comment through CommentService and reports each
 * outcome by posting an event through EventHelper instead of returning a value. The target id
 * comes from the CommentListParam stored by init, and 0 is sent while none is stored. Each call
 * builds its own callback object that holds the list row position, so listeners can match a result
 * event to the row that started it.
 */
package com.taobao.android.headline.comment.comment.list.fragment.adapter.request;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.request.event.InteractAddCallBackEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.request.event.InteractRemoveCallBackEvent;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.event.BaseEvent;

import java.util.HashMap;
import java.util.Map;

public class InteractRequest {

    /**
     * Source of the target id for both calls; it stays null until init, and then both requests
     * send 0 as the target id.
     */
    private CommentListParam mParam;

    public void init(CommentListParam param) {
        mParam = param;
    }

    /**
     * Does nothing, so mParam stays set and later calls still send its target id.
     */
    public void unInit() {

    }

    /**
     * Sends the target id, the comment id and an interaction type of 1, then returns at once; the
     * result arrives later as an InteractAddCallBackEvent.
     */
    public void interactAdd(long commentId, int position) {
        Map<String, Object> data = new HashMap<>();
        data.put(Constants.TARGET_ID, mParam == null ? 0 : mParam.getTargetId());
        data.put(Constants.COMMETID, commentId);
        data.put(Constants.INTERACTTYPE, 1);
        // A new callback per call keeps each request's position separate, so overlapping requests
        // on different rows do not overwrite each other's position.
        InteractAddANCallback addANCallback = new InteractAddANCallback(position);
        CommentService.get().interactAdd(data, addANCallback);
    }

    /**
     * Builds the same map as interactAdd, with the same interaction type of 1, so the two differ
     * only in which CommentService method is called and which event type is posted.
     */
    public void interactRemove(long commentId, int position) {
        Map<String, Object> data = new HashMap<>();
        data.put(Constants.TARGET_ID, mParam == null ? 0 : mParam.getTargetId());
        data.put(Constants.COMMETID, commentId);
        data.put(Constants.INTERACTTYPE, 1);
        InteractRemoveANCallback removeCallBack = new InteractRemoveANCallback(position);
        CommentService.get().interactRemove(data, removeCallBack);
    }

    /**
     * Reports the result of a remove together with the row position it was created for.
     */
    private class InteractRemoveANCallback extends ANCallbackEx<InteractRemoveBizResponse> {

        /**
         * Row position captured when the request was made, copied into every event this callback
         * posts.
         */
        private int mPosition;

        public InteractRemoveANCallback(int position) {
            mPosition = position;
        }

        /**
         * Each of the three outcomes posts a fresh event whose status marks success, error or
         * cancel; the response body and error code are not forwarded.
         */
        @Override
        public void onSuccessEx(
                ANResponse orgData, ANRequest annotation, InteractRemoveBizResponse data) {
            InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setPosition(mPosition);
            EventHelper.post(event);
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            event.setPosition(mPosition);
            EventHelper.post(event);
        }

        @Override
        public void onCancelEx() {
            InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            event.setPosition(mPosition);
            EventHelper.post(event);
        }
    }

    /**
     * Callback for interactAdd, one instance per request, which posts InteractAddCallBackEvent for
     * each outcome.
     */
    private class InteractAddANCallback extends ANCallbackEx<InteractRemoveBizResponse> {

        private int mPosition;

        public InteractAddANCallback(int position) {
            mPosition = position;
        }

        @Override
        public void onSuccessEx(
                ANResponse orgData, ANRequest annotation, InteractRemoveBizResponse data) {
            InteractAddCallBackEvent event = new InteractAddCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
            event.setPosition(mPosition);
            EventHelper.post(event);
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            InteractAddCallBackEvent event = new InteractAddCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
            EventHelper.post(event);
        }

        @Override
        public void onCancelEx() {
            InteractAddCallBackEvent event = new InteractAddCallBackEvent();
            event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
            EventHelper.post(event);
        }
    }
}
