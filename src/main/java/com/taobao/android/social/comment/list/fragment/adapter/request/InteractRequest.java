/*
 * Sends interaction add and remove requests for one comment and reports each outcome on the
 * default EventBus instead of returning it. init must run first, since both request methods read
 * the target id from the stored param. Each call builds its own callback that holds the list
 * position, so overlapping requests on different rows each report their own row. A success event
 * carries status and position, while error and cancel events carry only a status.
 */
package com.taobao.android.social.comment.list.fragment.adapter.request;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.comment.list.fragment.adapter.request.event.InteractAddCallBackEvent;
import com.taobao.android.social.comment.list.fragment.adapter.request.event.InteractRemoveCallBackEvent;
import com.taobao.android.social.mtop.CommentService;
import com.taobao.headline.model.anynetwork.ANCallbackEx;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 评论顶踩异步请求
 * </p>
 * 
 *
 */
public class InteractRequest {

  private CommentListParam mParam;

  public void init(CommentListParam param) {
    this.mParam = param;
  }

  public void unInit() {

  }

  /**
   * Sends interactType 1 with the target and comment ids. The position is not sent to the server;
   * it stays in the callback so the reply can be matched to the row that was tapped.
   */
  public void interactAdd(long commentId, int position) {
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("targetId", mParam.getTargetId());
    data.put("commentId", commentId);
    data.put("interactType", 1);
    InteractAddANCallback addANCallback = new InteractAddANCallback(position);
    CommentService.get().interactAdd(data, addANCallback);
  }

  /**
   * Uses the same payload as interactAdd, including interactType 1. Only the service call and the
   * event type posted back differ.
   */
  public void interactRemove(long commentId, int position) {
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("targetId", mParam.getTargetId());
    data.put("commentId", commentId);
    data.put("interactType", 1);
    InteractRemoveANCallback removeCallBack = new InteractRemoveANCallback(position);
    CommentService.get().interactRemove(data, removeCallBack);
  }

  /**
   * One instance is made per request, and mPosition is fixed at construction, so a late reply
   * still names the row that started it.
   */
  private class InteractAddANCallback extends ANCallbackEx<InteractRemoveBizResponse> {

    private int mPosition;

    public InteractAddANCallback(int position) {
      this.mPosition = position;
    }

    @Override
    public void onSuccessEx(ANResponse orgData, ANRequest annotation, InteractRemoveBizResponse data) {
      InteractAddCallBackEvent event = new InteractAddCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
      event.setPosition(mPosition);
      EventBus.getDefault().post(event);
    }

    /**
     * No position is set here, so a subscriber cannot tell from this event which row the failure
     * belongs to.
     */
    @Override
    public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
      InteractAddCallBackEvent event = new InteractAddCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
      EventBus.getDefault().post(event);
    }

    @Override
    public void onCancelEx() {
      InteractAddCallBackEvent event = new InteractAddCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
      EventBus.getDefault().post(event);
    }
  }

  private class InteractRemoveANCallback extends ANCallbackEx<InteractRemoveBizResponse> {

    private int mPosition;

    public InteractRemoveANCallback(int position) {
      this.mPosition = position;
    }

    /**
     * Mirrors the add callback but posts InteractRemoveCallBackEvent, so subscribers can tell the
     * two actions apart by event type.
     */
    @Override
    public void onSuccessEx(ANResponse orgData, ANRequest annotation, InteractRemoveBizResponse data) {
      InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
      event.setPosition(mPosition);
      EventBus.getDefault().post(event);
    }

    @Override
    public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
      InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
      EventBus.getDefault().post(event);
    }

    @Override
    public void onCancelEx() {
      InteractRemoveCallBackEvent event = new InteractRemoveCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
      EventBus.getDefault().post(event);
    }
  }
}
