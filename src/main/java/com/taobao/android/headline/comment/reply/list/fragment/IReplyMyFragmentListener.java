/*
 * Callbacks that ReplyMyFragment forwards for taps and long presses on reply rows and on the
 * quoted floor entries inside them, passing the resolved reply or floor data.
 */
package com.taobao.android.headline.comment.reply.list.fragment;

import com.taobao.android.headline.comment.reply.list.fragment.adapter.ReplyFloorData;
import com.taobao.android.headline.comment.reply.list.request.response.ReplyItem;

public interface IReplyMyFragmentListener {

	void onItemClick(ReplyItem comment);
	boolean onLongClick(ReplyItem comment);
	void onFloorItemClick(ReplyFloorData comment);
	boolean onFloorLongClick(ReplyFloorData comment);
}
