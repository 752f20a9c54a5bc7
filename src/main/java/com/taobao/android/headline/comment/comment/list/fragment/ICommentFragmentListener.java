/*
 * Callbacks a comment fragment raises for taps and long presses on comments and floor comments.
 */
package com.taobao.android.headline.comment.comment.list.fragment;

import com.taobao.android.headline.commentsend.mtop.Comment;

public interface ICommentFragmentListener {
    void onItemClick(Comment comment);

    boolean onLongClick(Comment comment);

    void onFloorItemClick(Comment comment);

    boolean onFloorLongClick(Comment comment);
}
