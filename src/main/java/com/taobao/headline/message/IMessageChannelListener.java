/*
 * Callbacks reporting app and user bind and unbind results as int error codes.
 */
package com.taobao.headline.message;

public interface IMessageChannelListener {
	public void onBindApp(int error);
	public void onUnbindApp(int error);
	public void onBindUser(String userId, int error);
	public void onUnbindUser(int error);
}
