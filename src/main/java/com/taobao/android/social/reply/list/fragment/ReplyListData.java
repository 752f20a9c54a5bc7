/*
 * A list row holding one ReplyItem; the adapter tags each row with its type, and the fragment
 * reads the item back by position.
 */
package com.taobao.android.social.reply.list.fragment;

import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.android.social.reply.list.request.response.ReplyItem;

public class ReplyListData extends TListData {

    private ReplyItem comment;

    public ReplyItem getComment() {
        return comment;
    }

    public void setComment(ReplyItem comment) {
        this.comment = comment;
    }

}
