/*
 * Hosts the subscribe column against two canned answers: one for the subscription list and one for
 * subscribeOn. The test waits until the account name shows and checks the card's labels and
 * sub-feed title. It then taps the subscribe button, waits for a toast and checks that the last
 * recorded request was subscribeOn for the card's account.
 */
package com.taobao.android.headline.home;

import android.view.View;

import com.taobao.android.headline.home.tab.newsubscribe.SubscribeFragment;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscribe column lists accounts; the subscribe button subscribes through source.subscribeOn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w400dp-h2000dp")
public class SubscribeColumnTest {
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // One form-23 card for account 101 with one sub-feed. hasMore false marks this as the
        // whole list.
        gateway.answer("mtop.taobao.hlservice.feed.subscribe.list", "{\"hasMore\":false,\"feeds\":["
                + "{\"feedId\":61,\"form\":23,\"publishId\":1,\"bizSource\":{\"id\":101,\"name\":\"科技日报\",\"subScribeCount\":1200},"
                + "\"subFeeds\":[{\"feedId\":62,\"form\":2,\"title\":\"今天的科技新闻\"}]}]}");
        // A successful subscribe result, which should lead to the success toast.
        gateway.answer("mtop.taobao.hlservice.source.subscribeOn", "{\"result\":true}");
    }

    @After
    public void tearDown() {
        HomeTestSupport.close();
    }

    @Test
    public void accountIsListedAndSubscribedFromItsButton() throws Exception {
        // The special type string is passed exactly as the page is expected to receive it for this
        // column.
        final SubscribeFragment page = SubscribeFragment.newInstance(HomeTestSupport.column(60, "订阅", "SUBSCRIBUTE"));
        HomeTestSupport.host(page);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(page.getView()).contains("科技日报");
            }
        });
        // Labels drawn by the card itself, plus the title of its sub-feed.
        assertTrue(HomeTestSupport.texts(page.getView()).containsAll(
                java.util.Arrays.asList("订阅号", "订阅专刊", "今天的科技新闻")));

        View subscribe = page.getView().findViewById(R.id.tv_subscribe_btn);
        subscribe.performClick();
        // The toast is the only sign that the subscribe call has been answered, so the test waits
        // for it before reading the requests.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // Recorded requests start with the API name and a space, followed by the parameters.
        // bizSourceId 101 comes from the card's bizSource.
        String sent = gateway.requests.get(gateway.requests.size() - 1);
        assertTrue(sent, sent.startsWith("mtop.taobao.hlservice.source.subscribeOn ") && sent.contains("\"bizSourceId\":101"));
    }
}
