package com.taobao.headline.message;

/**
 * One push message: its id and its raw body.
 */
public class MessageEvent {

    private String mId;
    private String mMessage;

    public void setId(String id) {
        mId = id;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
