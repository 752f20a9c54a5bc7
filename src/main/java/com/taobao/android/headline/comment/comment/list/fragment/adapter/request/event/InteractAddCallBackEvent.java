package com.taobao.android.headline.comment.comment.list.fragment.adapter.request.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * Result of a like add request for the list row at position.
 */
public class InteractAddCallBackEvent extends BaseEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
