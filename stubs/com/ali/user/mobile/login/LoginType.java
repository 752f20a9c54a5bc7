/* Stand-in for the sign-in SDK's login kinds (com.ali.user.mobile.login.LoginType): the kind a login page declares. */
package com.ali.user.mobile.login;

public enum LoginType {
    TAOBAO_ACCOUNT
}
