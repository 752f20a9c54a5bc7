package com.taobao.android.headline.focus.mtop.callback.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * Outcome of one keyword unsubscribe request, with the list position it was started for.
 */
public class SubscribeOffCallBackEvent extends BaseEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
