/*
 * Stand-in for the sign-in SDK's app settings (com.taobao.login4android.login.DefaultTaobaoAppProvider):
 * the switches an app sets for the SDK. The local sign-in reads none of them.
 */
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {
    public boolean isTaobaoApp = true;
    public boolean needWindVaneInit = true;
    public boolean needSsoLogin = true;
    public boolean needSsoV2Login = false;
    public boolean needSsoV2LoginUI = false;
}
