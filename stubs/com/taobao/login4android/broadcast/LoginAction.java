/*
 * Stand-in for the sign-in SDK's broadcast actions (com.taobao.login4android.broadcast.LoginAction):
 * each constant's name is the action of the intent that LoginBroadcastHelper delivers.
 */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_RESET_STATUS,
    NOTIFY_USER_LOGIN
}
