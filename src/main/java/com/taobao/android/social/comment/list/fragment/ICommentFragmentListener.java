/*
 * Callbacks the comment fragment fires with the comment under a tap or long press, top-level or
 * floor.
 */
package com.taobao.android.social.comment.list.fragment;

import com.taobao.android.socailapi.mtop.Comment;

public interface ICommentFragmentListener {
    void onItemClick(Comment comment);
    boolean onLongClick(Comment comment);
    void onFloorItemClick(Comment comment);
    boolean onFloorLongClick(Comment comment);
}
