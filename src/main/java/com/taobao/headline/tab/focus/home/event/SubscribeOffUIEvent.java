/*
 * Mutable value object pairing a keyword id with an int position; both fields stay zero until
 * their setters run.
 */
package com.taobao.headline.tab.focus.home.event;

public class SubscribeOffUIEvent {

    private long keyId;
    private int position;

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
