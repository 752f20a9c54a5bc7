package com.taobao.android.headline.comment.comment.list.fragment;

import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.ui.fragment.listview.TListData;

/**
 * One row of the comment list. Head rows hold no comment.
 */
public class ListData extends TListData {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
