/*
 * Receives click and long-click callbacks for floor entries inside reply rows.
 */
package com.taobao.android.headline.comment.reply.list.fragment.adapter;

public interface IReplyMyAdapterListener {
    void onFloorItemClick(int pos, int floorPos);
    boolean onFloorLongClick(int pos, int floorPos);
}
