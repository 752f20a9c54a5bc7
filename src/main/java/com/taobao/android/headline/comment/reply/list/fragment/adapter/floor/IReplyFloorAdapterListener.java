/*
 * Receives floor clicks from ReplyFloorAdapter, with outer row position and floor index.
 */
package com.taobao.android.headline.comment.reply.list.fragment.adapter.floor;

public interface IReplyFloorAdapterListener {
    void onFloorItemClick(int pos, int floorPos);
    boolean onFloorLongClick(int pos, int floorPos);
}
