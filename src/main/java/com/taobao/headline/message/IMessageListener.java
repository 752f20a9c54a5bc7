/*
 * Callback through which MessageChannel delivers each MessageEvent to registered listeners.
 */
package com.taobao.headline.message;

public interface IMessageListener{
    /**
     * 外部消息接受
     */
    void onMessage(MessageEvent event);
}
