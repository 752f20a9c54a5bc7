/*
 * Event that carries one boolean collected result, set with setResult and read with getResult.
 * Everything else comes from BaseEvent.
 */
package com.taobao.android.socialbar.mtop.collect.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * 是否已收藏结果事件
 */
public class IsUserCollectedEvent extends BaseEvent {

    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
