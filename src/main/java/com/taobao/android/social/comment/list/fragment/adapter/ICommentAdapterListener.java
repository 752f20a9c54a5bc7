/*
 * Receives clicks on nested replies, identified by comment row and reply index.
 */
package com.taobao.android.social.comment.list.fragment.adapter;

public interface ICommentAdapterListener {
    boolean onFloorLongClick(int parentPosition, int position);
    void onFloorItemClick(int parentPosition, int position);
}
