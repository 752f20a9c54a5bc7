/*
 * Holds a keyword id and a list position with plain getters and setters; both stay zero until
 * their setters are called.
 */
package com.taobao.android.headline.focus.home.event;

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
