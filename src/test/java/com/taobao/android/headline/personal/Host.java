package com.taobao.android.headline.personal;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.anyimageview.AnyImageViewManager;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.login.UserLoginProviderImpl;
import com.taobao.android.nav.Nav;
import com.taobao.headline.nav.NavResolverProvider;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's start sets up for the personal screens (BaseSetup, LoginModule, the providers):
 * global context, images, nav, the sign-in provider with nobody signed in, the release environment.
 */
public class Host {
    private static Object savedConfig;
    private static Object savedLogin;
    private static Object savedAppInfo;

    /** Each test has its own Application, and BaseConfig and the provider proxies keep the first they get. */
    public static void start() {
        savedConfig = ReflectionHelpers.getStaticField(BaseConfig.class, "baseConfig");
        savedLogin = ReflectionHelpers.getStaticField(UserLoginProviderProxy.class, "sProxy");
        savedAppInfo = ReflectionHelpers.getStaticField(AppInfoProviderProxy.class, "sProxy");
        ReflectionHelpers.setStaticField(BaseConfig.class, "baseConfig", null);
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.instance().initialize(app);
        AnyImageViewManager.init(app, null);
        Nav.setNavResolver(new NavResolverProvider());
        ReflectionHelpers.setStaticField(UserLoginProviderProxy.class, "sProxy", null);
        UserLoginProviderProxy.inject(UserLoginProviderImpl.class);
        CustomLogin.initLogin("ttid", "1.0", LoginEnvType.ONLINE);
        if (Login.checkSessionValid()) {
            Login.logout();
        }
        ReflectionHelpers.setStaticField(AppInfoProviderProxy.class, "sProxy", null);
        AppInfoProviderProxy.inject(ReleaseAppInfo.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs out and gives the other tests back the setup they had. */
    public static void stop() {
        if (Login.checkSessionValid()) {
            Login.logout();
        }
        ReflectionHelpers.setStaticField(BaseConfig.class, "baseConfig", savedConfig);
        ReflectionHelpers.setStaticField(UserLoginProviderProxy.class, "sProxy", savedLogin);
        ReflectionHelpers.setStaticField(AppInfoProviderProxy.class, "sProxy", savedAppInfo);
    }

    /** The release environment that the app's own AppInfoProvider reports in a release build. */
    public static class ReleaseAppInfo implements AppInfoProvider {
        public String getTTID() { return "ttid"; }
        public String getAppKey() { return null; }
        public boolean isDebug() { return false; }
        public boolean isDaily() { return false; }
        public boolean isPreRelease() { return false; }
        public boolean isRelease() { return true; }
        public int getContainerType() { return CONTAINER_TYPE_APP; }
    }
}
