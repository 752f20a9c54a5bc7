/*
 * Stand-in for the sign-in SDK's login actions behind its login pages (com.ali.user.mobile.login.LoginBusiness).
 * Plain: there is no account service, so login() signs in the local session of com.taobao.login4android.Login
 * (which sends the login broadcast) whatever the account; registering and finding a password have no page here.
 */
package com.ali.user.mobile.login;

import android.app.Activity;

import com.ali.user.mobile.login.param.LoginParam;
import com.taobao.login4android.Login;

public class LoginBusiness {

    public void login(LoginParam param) {
        Login.login(false);
    }

    public void toRegist(Activity activity, String account) {
    }

    public void toForgetPassword(Activity activity) {
    }
}
