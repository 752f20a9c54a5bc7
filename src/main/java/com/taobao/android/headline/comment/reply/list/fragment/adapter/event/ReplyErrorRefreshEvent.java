package com.taobao.android.headline.comment.reply.list.fragment.adapter.event;

/**
 * Empty marker event posted when the reply list's error view asks to refresh.
 */
public class ReplyErrorRefreshEvent {
    public ReplyErrorRefreshEvent(){}
}
