/*
 * Stand-in for the single sign-on SDK's entry (com.taobao.android.sso.v2.launch.SsoLogin). Plain: single
 * sign-on needs another signed-in app to grant it, and there is none here, so every result intent is
 * reported to the listener as a failure. It never signs anyone in.
 */
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public class SsoLogin {

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        listener.onFail(new SSOException("no app here grants single sign-on"));
    }
}
