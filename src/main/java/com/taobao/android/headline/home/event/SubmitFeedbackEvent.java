/*
 * Plain holder for a single int; the position is whatever the sender set.
 */
package com.taobao.android.headline.home.event;

/**
 * 负反馈提交成功的事件，position 为被反馈的 feed 在列表中的位置
 */
public class SubmitFeedbackEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
