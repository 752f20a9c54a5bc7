/*
 * Requests the hot comment list for the target held in the param and posts the outcome as a
 * ListHotCallBackEvent on the default EventBus. init must come before listHot. unInit clears the
 * param, so listHot has no target to read after it. Every event is marked first, whatever its
 * status.
 */
package com.taobao.android.social.comment.list.request.hot;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.utility.event.BaseEvent;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.comment.list.request.hot.event.ListHotCallBackEvent;
import com.taobao.android.social.mtop.CommentService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 热议异步请求
 * </p>
 * 
 *
 */
public class ListHotRequest {

  private CommentListParam mParam;

  public void init(CommentListParam param) {
    this.mParam = param;
  }

  public void unInit() {
    mParam = null;
  }

  /**
   * Sends only the target type, subtype and id, with no paging fields, so each call asks for the
   * same list again.
   */
  public void listHot() {
    Map<String, Object> dataMap = new HashMap<String, Object>();
    dataMap.put("targetType", mParam.getTargetType());
    dataMap.put("subType", mParam.getSubType());
    dataMap.put("targetId", mParam.getTargetId());
    CommentService.get().listHot(dataMap, anCallback);
  }

  /**
   * One callback instance is shared by every listHot call. On success it copies the list from the
   * response. On error it adds the error code. On cancel it carries only the status and the first
   * flag.
   */
  private IANCallback anCallback = new IANCallback<ListHotBizResponse>() {

    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, ListHotBizResponse data) {
      ListHotCallBackEvent event = new ListHotCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success);
      event.setFirst(true);
      event.setList(data.getList());
      EventBus.getDefault().post(event);
    }

    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
      ListHotCallBackEvent event = new ListHotCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error);
      event.setFirst(true);
      event.setErrorCode(errCode);
      EventBus.getDefault().post(event);
    }

    @Override
    public void onCancel() {
      ListHotCallBackEvent event = new ListHotCallBackEvent();
      event.setCallbackStatus(BaseEvent.ANCallBackStatus.ANCallBackStatus_Cancel);
      event.setFirst(true);
      EventBus.getDefault().post(event);
    }
  };

}
