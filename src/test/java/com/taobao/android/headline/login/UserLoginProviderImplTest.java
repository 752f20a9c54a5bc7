package com.taobao.android.headline.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.login.user.NTaobaoAppProvider;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserLoginProviderImplTest {

    @Test
    public void loginThenLogoutReachRegisteredCallbacks() {
        // as BaseSetup and CustomLogin.initLogin do at start (CustomLogin waits on LoginCallBack's SDKs)
        BaseConfig.instance().initialize(RuntimeEnvironment.getApplication());
        Context context = BaseConfig.instance().getGlobalContext();
        Login.init(context, "ttid", "1.0", LoginEnvType.ONLINE, null, new NTaobaoAppProvider());
        UserLoginProviderImpl provider = new UserLoginProviderImpl();
        final List<String> events = new ArrayList<String>();
        provider.registerLoginCallback(new UserLoginProvider.ILoginCallBack() {
            public void isInLogin() { events.add("inLogin"); }
            public void onSuccess() { events.add("success"); }
            public void onCancel() { events.add("cancel"); }
            public void onFailed() { events.add("failed"); }
            public void onLogout() { events.add("logout"); }
        });

        provider.login(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success"), events);
        assertTrue(provider.isLogin());
        assertFalse(provider.getUserId().isEmpty());
        assertFalse(provider.getNick().isEmpty());

        provider.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success", "logout"), events);
        assertFalse(provider.isLogin());
        assertEquals("", provider.getUserId());
    }
}
