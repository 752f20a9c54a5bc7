/*
 * Response body of the hot comment request; list holds the hot comments and stays null if the body
 * never sets it.
 */
package com.taobao.android.headline.comment.comment.list.request.hot;

import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

/**
 * 热门评论列表接口 Response
 */
public class ListHotBizResponse extends BizResponse {
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }
}
