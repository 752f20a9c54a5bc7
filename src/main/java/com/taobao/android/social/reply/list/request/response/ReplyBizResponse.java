/*
 * Response body for a reply-list request, adding to BizResponse the list of ReplyItem entries; the
 * list stays null until set.
 */
package com.taobao.android.social.reply.list.request.response;

import com.taobao.headline.model.base.BizResponse;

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
