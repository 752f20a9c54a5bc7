/*
 * Module hook that, at init, binds UserLoginProviderImpl as the implementation behind
 * UserLoginProviderProxy. The annotation gives its id and init level, and onClearMemory does
 * nothing.
 */
package com.taobao.android.headline.login;

import android.content.Context;

import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.moduleconfig.api.ModuleInitConfig;

@ModuleInitConfig(id = 7, initLevel = 9)
public class LoginModule implements com.taobao.android.headline.common.Module {
    @Override
    public void onInit(Context context) {
        UserLoginProviderProxy.inject(UserLoginProviderImpl.class);
    }

    @Override
    public void onClearMemory(Context context) {

    }
}
