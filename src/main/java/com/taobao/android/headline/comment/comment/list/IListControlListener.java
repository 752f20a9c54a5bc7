/*
 * Callbacks a list control raises for taps and long presses on comments and on floor comments.
 */
package com.taobao.android.headline.comment.comment.list;

import com.taobao.android.headline.commentsend.mtop.Comment;

public interface IListControlListener {
    void onItemClick(Comment commetItem);

    boolean onLongClick(Comment comment);

    void onFloorItemClick(Comment commetItem);

    boolean onFloorLongClick(Comment comment);
}
