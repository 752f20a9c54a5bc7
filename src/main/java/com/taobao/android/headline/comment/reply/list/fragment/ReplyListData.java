/*
 * List row data that wraps one ReplyItem, which ReplyMyFragment reads to resolve clicked rows and
 * to take the paging cursor from the last row.
 */
package com.taobao.android.headline.comment.reply.list.fragment;

import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;
import com.taobao.android.headline.common.ui.fragment.listview.TListData;

public class ReplyListData extends TListData {

    private ReplyItem comment;
    
    public ReplyItem getComment() {
        return comment;
    }
    public void setComment(ReplyItem comment) {
        this.comment = comment;
    }
}
