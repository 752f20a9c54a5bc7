/*
 * Empty marker event; its class alone identifies it to EventBus subscribers.
 */
package com.taobao.android.socialbar.control.event;

public class ClickSocialSendEvent {
}
