/*
 * Fetches one page of comments for the target held in the param and posts the outcome as a
 * ListTargetCallBackEvent on the default EventBus. init must precede listTarget, and unInit clears
 * the param that listTarget reads. The first-page flag of each call is kept in a field so the
 * shared callback can copy it into the success event.
 */
package com.taobao.android.social.comment.list.request.target;

import android.content.Context;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.comment.list.request.target.event.ListTargetCallBackEvent;
import com.taobao.android.social.mtop.CommentService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 评论请求
 * </p>
 * 
 *
 */
public class ListTargetRequest {

  private CommentListParam mParam;

  private Context mContext;

  /**
   * Holds the first flag of the most recent listTarget call. The success event reads it when the
   * reply arrives, not when the request is sent.
   */
  private boolean mFirstRequest = false;

  public void init(Context context, CommentListParam param) {
    this.mContext = context;
    this.mParam = param;
  }

  public void unInit() {
    mParam = null;
  }

  /**
   * The id and timestamp from requestData locate the page. Every other field is fixed: direction
   * 1, page size 6, all four favour and trample count and status options switched on, and paCount
   * 8.
   */
  public void listTarget(TargetRequestData requestData) {
    mFirstRequest = requestData.getFirst();
    Map<String, Object> dataMap = new HashMap<String, Object>();
    dataMap.put("targetType", mParam.getTargetType());
    dataMap.put("subType", mParam.getSubType());
    dataMap.put("targetId", mParam.getTargetId());
    dataMap.put("id", requestData.getId());
    dataMap.put("timestamp", requestData.getTimestamp());
    dataMap.put("direction", 1);
    dataMap.put("pageSize", 6);
    dataMap.put("opiFavourCount", true);
    dataMap.put("opiFavourStatus", true);
    dataMap.put("opiTrampleCount", true);
    dataMap.put("opiTrampleStatus", true);
    dataMap.put("paCount", 8);
    CommentService.get().listTarget(dataMap, anCallback);
  }

  /**
   * Only the success event gets the first flag, total count and list from the response. The error
   * event adds just the error code, and the cancel event carries only the status.
   */
  private IANCallback anCallback = new IANCallback<CommetListBizResponse>() {

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, CommetListBizResponse data) {
      ListTargetCallBackEvent event = new ListTargetCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
      event.setFirst(mFirstRequest);
      event.setTotalCount(data.getTotalCount());
      event.setList(data.getList());
      EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
      ListTargetCallBackEvent event = new ListTargetCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
      event.setErrorCode(errCode);
      EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
      ListTargetCallBackEvent event = new ListTargetCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
      EventBus.getDefault().post(event);
    }
  };

}
