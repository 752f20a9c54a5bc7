/*
 * Sets inherited provider flags: SSO v2 login and its UI are on, while WindVane init, plain SSO
 * login and Taobao-app mode are off.
 */
package com.taobao.android.headline.login.user;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {

    public NTaobaoAppProvider(){
        this.needWindVaneInit = false;
        needSsoV2Login = true;
        needSsoV2LoginUI = true;
        needSsoLogin = false;
        this.isTaobaoApp = false;
    }
}
