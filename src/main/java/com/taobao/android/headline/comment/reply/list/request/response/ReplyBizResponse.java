/*
 * Response model that adds a list of ReplyItem entries to the fields inherited from BizResponse.
 * The setter stores the given list reference and the getter returns that same reference.
 */
package com.taobao.android.headline.comment.reply.list.request.response;

import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

public class ReplyBizResponse extends BizResponse {
    private List<ReplyItem> list;

    public List<ReplyItem> getList() {
        return list;
    }

    public void setList(List<ReplyItem> list) {
        this.list = list;
    }
}
