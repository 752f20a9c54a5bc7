/*
 * Checks that signing in binds the message channel to the user and signing out unbinds it. It
 * feeds data through ACCSManager.receiveData and reads the user id on the intent started for
 * CallbackService.
 */
package com.taobao.headline.message;

import android.app.Application;
import android.content.Intent;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MessageChannelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * receiveData takes its payload as bytes, so the JSON text is encoded as UTF-8.
     */
    private static byte[] utf8(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    @Test
    public void signingInAndOutBindsAndUnbindsTheUser() {
        UserLoginProviderProxy.login(false);
        // Runs 100 ms of simulated main-looper time so that work posted by login completes before
        // the next data arrives.
        Screens.idleFor(100);
        ACCSManager.receiveData(app, "accs", "d-1", utf8("{}"));
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(CallbackService.class.getName(), toApp.getComponent().getClassName());
        // The intent must carry the signed-in user's id.
        assertEquals(UserLoginProviderProxy.getUserId(), toApp.getStringExtra(TaoBaseService.EXTRA_USER_ID));

        UserLoginProviderProxy.logout();
        Screens.idleFor(100);
        ACCSManager.receiveData(app, "accs", "d-2", utf8("{}"));
        // After logout and another 100 ms, the next delivery's intent must carry no user id.
        assertNull(shadowOf(app).getNextStartedService().getStringExtra(TaoBaseService.EXTRA_USER_ID));
    }
}
