/*
 * Callback for clicks on a floor row, given the adapter's fixed outer position and the row index.
 */
package com.taobao.android.social.reply.list.fragment.adapter.floor;

public interface IReplyFloorAdapterListener {
    void onFloorItemClick(int postion, int floorPos);

    /**
     * The returned flag becomes the row's long-click handled result.
     */
    boolean onFloorLongClick(int postion, int floorPos);
}
