/*
 * Stand-in for the sign-in SDK's single sign-on login (com.taobao.login4android.TBSsoLogin). As with Login,
 * a login call signs in the local account (Login.login) and then, like the user SDK, sends the
 * "com.ali.user.sdk.login.SUCCESS" broadcast inside the app (LocalBroadcastManager).
 */
package com.taobao.login4android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.android.sso.v2.model.ISsoRemoteParam;

public class TBSsoLogin {

    static final String ACTION_SUCCESS = "com.ali.user.sdk.login.SUCCESS";

    /** Signs in with a granted single sign-on result. */
    public static void login(Activity activity, Bundle ssoResult, ISsoRemoteParam param) {
        signIn(activity);
    }

    /** Goes on with a login that a web verification step interrupted. */
    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
        signIn(activity);
    }

    private static void signIn(Activity activity) {
        Login.login(false);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent(ACTION_SUCCESS));
    }
}
