package com.taobao.android.headline.comment.comment.list.request.target.event;

import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.utility.event.BaseEvent;

import java.util.List;

/**
 * Result of one page of the newest comments: the page and the target's total comment count on
 * success, the error code on error.
 */
public class ListTargetCallBackEvent extends BaseEvent {
    private boolean first;
    private List<Comment> list;
    private int totalCount;
    private int errorCode;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
