/*
 * Callbacks that the reply list fragment fires when a reply row, or the quoted parent comment
 * inside a row, is tapped or long-pressed.
 */
package com.taobao.android.social.reply.list.fragment;

import com.taobao.android.social.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.social.reply.list.request.response.ReplyItem;

public interface IReplyMyFragmentListener {
    void onItemClick(ReplyItem commentVO);

    /**
     * ReplyMyFragment ignores this result and returns false from its own long-click handler in
     * every case.
     */
    boolean onLongClick(ReplyItem commentVO);

    void onFloorItemClick(ReplyFloorData replyFloorData);

    boolean onFloorLongClick(ReplyFloorData replyFloorData);

}
