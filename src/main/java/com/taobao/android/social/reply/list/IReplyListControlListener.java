/*
 * Callback contract for reply list events: clicks and long clicks on a reply item or on a floor
 * entry, with long clicks returning a boolean.
 */
package com.taobao.android.social.reply.list;

import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.list.request.response.ReplyItem;

public interface IReplyListControlListener {
    void onItemClick (ReplyItem comment);

    boolean onLongClick (ReplyItem comment);

    void onFloorItemClick (ReplyFloorData comment);

    boolean onFloorLongClick (ReplyFloorData comment);


}
