/*
 * Carries no data: an empty class whose only member is a no-argument constructor.
 */
package com.taobao.android.social.reply.list.fragment.adapter.event;

public class ReplyErrorRefreshEvent {

    public ReplyErrorRefreshEvent() {
    }
}
