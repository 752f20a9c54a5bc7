/*
 * Floor callbacks that the reply adapter passes on to its owner, keyed by row and floor position.
 */
package com.taobao.android.social.reply.list.fragment.adapter;

public interface IReplyMyAdapterListener {
    void onFloorItemClick(int position, int floorPos);

    boolean onFloorLongClick(int position, int floorPos);
}
