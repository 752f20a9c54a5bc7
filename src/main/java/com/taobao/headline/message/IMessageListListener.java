/*
 * Callback that receives each MessageEvent through onMessage.
 */
package com.taobao.headline.message;

public interface IMessageListListener {
	public void onMessage(MessageEvent event);
}
