package com.taobao.headline.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.headline.broswer.BrowserActivity;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.main.MainActivity;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MessageChannelTest {

    private static final String FEED = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=7";
    private final Application app = RuntimeEnvironment.getApplication();

    private static byte[] utf8(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    @Test
    public void aPushedArticleIsNotifiedAndItsNotificationOpensIt() {
        assertTrue(ACCSManager.receiveData(app, "agooSend", "msg-1",
                utf8("{\"title\":\"Breaking\",\"exts\":{\"type\":1,\"feedUrl\":\"" + FEED + "\"}}")));
        Screens.runNextService(); // the push SDK's service
        Screens.runNextService(); // the app's TaobaoIntentService

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertTrue(Screens.next(BrowserActivity.class).getDataString().startsWith(FEED));
    }

    @Test
    public void signingInAndOutBindsAndUnbindsTheUser() {
        UserLoginProviderProxy.login(false);
        Screens.idleFor(100);
        ACCSManager.receiveData(app, "accs", "d-1", utf8("{}"));
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(CallbackService.class.getName(), toApp.getComponent().getClassName());
        assertEquals(UserLoginProviderProxy.getUserId(), toApp.getStringExtra(TaoBaseService.EXTRA_USER_ID));

        UserLoginProviderProxy.logout();
        Screens.idleFor(100);
        ACCSManager.receiveData(app, "accs", "d-2", utf8("{}"));
        assertNull(shadowOf(app).getNextStartedService().getStringExtra(TaoBaseService.EXTRA_USER_ID));
    }
}
