/*
 * Callbacks from the reply list to its owner for taps and long presses on replies and floor
 * entries; long-press results default to false without a listener.
 */
package com.taobao.android.headline.comment.reply.list;

import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;

public interface IReplyListControlListener {

    void onItemClick(ReplyItem commetItem);

    boolean onLongClick(ReplyItem commetItem);

    void onFloorItemClick(ReplyFloorData reply);

    boolean onFloorLongClick(ReplyFloorData commetItem);
}
