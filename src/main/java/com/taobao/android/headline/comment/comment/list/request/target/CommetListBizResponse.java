/*
 * Response body of the newest-comments request for a target; unlike the hot response it also
 * carries totalCount.
 */
package com.taobao.android.headline.comment.comment.list.request.target;

import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

/**
 * 评论列表接口 Response: one page and the target's total comment count
 */
public class CommetListBizResponse extends BizResponse {
    private List<Comment> list;
    /**
     * Counts all comments on the target, not the size of list; it stays 0 if the body does not set
     * it.
     */
    private int totalCount;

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
}
