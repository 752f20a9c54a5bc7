package com.taobao.headline.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taobao.accs.ACCSManager;
import com.taobao.headline.FreshApp;

import org.android.agoo.accs.AgooService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class TaobaoIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push on the agoo service id and runs each service the SDK starts; returns the posted notifications. */
    private List<Notification> push(String id, String body) {
        // receiveData must accept the data. Each later step takes the next started service intent
        // in the order the services were started.
        assertTrue(ACCSManager.receiveData(app, "agooSend", id, body.getBytes(Charset.forName("UTF-8"))));
        Intent toAgoo = shadowOf(app).getNextStartedService();
        assertEquals(AgooService.class.getName(), toAgoo.getComponent().getClassName());
        // Running AgooService's start command is what leads to the app's own service being
        // started, which is read next.
        Robolectric.buildService(AgooService.class, toAgoo).create().startCommand(0, 1);

        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(TaobaoIntentService.class.getName(), toApp.getComponent().getClassName());
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class, toApp).create().startCommand(0, 1).get();
        // An IntentService handles its intent on the worker looper held in its mServiceLooper
        // field. Idling that looper runs the handling to its end before the notifications are
        // read.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void detailPushPostsNotificationThatOpensTheFeed() throws Exception {
        // In exts, type 1 together with feedUrl makes a detail push. The expected tap intent
        // carries that URL, URL-encoded, as s_params alongside s_type=detail and s_encode=true.
        String feedUrl = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=7";
        List<Notification> posted = push("msg-1",
                "{\"title\":\"Breaking\",\"text\":\"Something new\",\"exts\":{\"type\":1,\"feedUrl\":\"" + feedUrl + "\"}}");

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Breaking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Something new", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent; its Robolectric shadow exposes the Intent it was
        // built from.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("headline://m.taobao.com/notification.htm?s_type=detail&s_encode=true&s_params="
                + URLEncoder.encode(feedUrl, "UTF-8"), open.getDataString());
    }

    @Test
    public void plainPushWithoutTitleOpensTheLauncherUnderTheDefaultTitle() {
        // The body has no title, so the notification must use the app's default title, and a tap
        // must open LauncherActivity.
        List<Notification> posted = push("msg-2", "{\"text\":\"Today's picks\"}");

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("淘宝头条", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("com.taobao.headline.LauncherActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void unreadableBodyPostsNothing() {
        // The body is not JSON, so the chain still runs but the manager must end up holding no
        // notifications.
        assertEquals(0, push("msg-3", "not json").size());
    }
}
