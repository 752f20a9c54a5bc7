/*
 * Stand-in for the host platform's sign-in SDK entry (com.taobao.login4android.Login). A plain local
 * session, not a sign-in service: nobody is signed in at first; login() signs in one local account and
 * sends the NOTIFY_LOGIN_SUCCESS broadcast, logout() signs out and sends NOTIFY_LOGOUT; the getters
 * answer from that session.
 */
package com.taobao.login4android;

import android.content.Context;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.UUID;

public class Login {

    static final String LOCAL_NICK = "headline";
    static final String LOCAL_USER_ID = "10001";
    // a local resource, so showing the head picture fetches nothing
    static final String LOCAL_HEAD_PIC = "res:///" + android.R.drawable.sym_def_app_icon;

    private static Context sContext;
    private static String sSid;

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType,
                            Object loginParams, DefaultTaobaoAppProvider appProvider) {
        sContext = context.getApplicationContext();
    }

    public static boolean checkSessionValid() {
        return sSid != null;
    }

    /** Signs in the local account (autoLogin makes no difference here: there is no login screen). */
    public static void login(boolean autoLogin) {
        sSid = UUID.randomUUID().toString();
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGIN_SUCCESS);
    }

    public static void logout() {
        sSid = null;
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGOUT);
    }

    public static void logout(Context context) {
        logout();
    }

    public static String getSid() {
        return sSid;
    }

    public static String getUserId() {
        return sSid == null ? null : LOCAL_USER_ID;
    }

    public static String getNick() {
        return sSid == null ? null : LOCAL_NICK;
    }

    public static String getHeadPicLink() {
        return sSid == null ? null : LOCAL_HEAD_PIC;
    }

    /** The local session issues no auto-login, one-time or single sign-on tokens. */
    public static String getLoginToken() {
        return null;
    }

    public static String getOneTimeToken() {
        return null;
    }

    public static long getHavanaSsoTokenExpiredTime() {
        return 0;
    }

    public static String getEcode() {
        return sSid;
    }

    public static void refreshCookies() {
    }
}
