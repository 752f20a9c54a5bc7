/*
 * Callback receiving taps and long presses on reply floor items, by list position and floor index.
 */
package com.taobao.android.headline.comment.comment.list.fragment.adapter;

public interface ICommentAdapterListener {
    //  评论带回复floor条目的单击事件
    void onFloorItemClick(int position, int floorPos);
    //  评论带回复floor条目的长按事件
    boolean onFloorLongClick(int position, int floorPos);
}
