/*
 * Login SDK provider that turns WindVane init on and turns the Taobao-app and SSO login modes off.
 */
package com.taobao.leopard.component.login;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class NTaobaoAppProvider extends DefaultTaobaoAppProvider {

    public NTaobaoAppProvider() {
        needWindVaneInit = true;
        isTaobaoApp = false;
        needSsoLogin = false;
    }

}
