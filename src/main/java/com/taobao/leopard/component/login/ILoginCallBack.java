/*
 * Declares hooks for login success, failure, cancellation, logout and in-login events.
 */
package com.taobao.leopard.component.login;

interface ILoginCallBack {
	
	public void onSuccess();
	
	public void onFailed();
	
	public void onCancel();
	
	public void onLogout();

	public void isInLogin();
}
