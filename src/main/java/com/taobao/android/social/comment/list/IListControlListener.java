/*
 * Callbacks from the comment list for taps and long presses on comments and floor comments.
 */
package com.taobao.android.social.comment.list;

import com.taobao.android.socailapi.mtop.Comment;

public interface IListControlListener {
    void onItemClick(Comment commetItem);
    boolean onLongClick(Comment comment);
    void onFloorItemClick(Comment commetItem);
    boolean onFloorLongClick(Comment comment);
}
