/*
 * Tests the message box reached through navigation. The user is signed in through the provider
 * proxy, NavHelper opens the message-box URL, and MessageActivity is built from the intent that
 * Screens.next returns for it. Gateway answers supply one reply and one notice. shows searches the
 * view tree for a text, and Screens.await polls it until the lists loaded later are on screen. The
 * second test recreates the activity and then checks every recorded reply request.
 */
package com.taobao.android.headline.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signed in, 我的消息's URL opens the message box; it lists the replies and the notices, and a notice opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MessageActivityTest {
    @Rule
    public final Gateway gateway = new Gateway();

    /**
     * Depth-first search for a TextView whose text equals the string exactly; a ViewGroup is
     * searched through its children, and any other view ends the branch.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Because the loop condition includes the instanceof test, the loop does not run for a
        // view that is not a group, so the casts only ever apply to a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensWithRepliesAndNoticesAndANoticeOpensItsPage() throws Exception {
        gateway.answer("mtop.cybertron.comment.list.reply", "{\"list\":[{\"id\":1,\"commentId\":11,\"commenterNick\":\"amy\","
                + "\"content\":\"a reply to you\",\"feedId\":42,\"timestamp\":1500000000000}]}");
        gateway.answer("mtop.wmc.use.queryMessageService.queryMessageListByMessageTypeId", "{\"model\":{\"list\":[{\"id\":3,"
                + "\"title\":\"a notice\",\"time\":\"07-14\",\"actionUrl\":\"http://h5.m.taobao.com/headlines/notice.html\"}]}}");
        UserLoginProviderProxy.login(false);
        NavHelper.nav(RuntimeEnvironment.getApplication(), "http://h5.m.example/headline/messagebox.htm");
        final MessageActivity box = Robolectric.buildActivity(MessageActivity.class, Screens.next(MessageActivity.class)).setup().get();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(box.getWindow().getDecorView(), "a reply to you");
            }
        });

        ViewGroup tabs = (ViewGroup) box.findViewById(R.id.sliding_tabs);
        // The second tab is titled 通知 (notices), and clicking it moves the pager to page 1.
        assertEquals("通知", ((TextView) tabs.getChildAt(1).findViewById(R.id.reply_tab_text)).getText().toString());
        tabs.getChildAt(1).performClick();
        ViewPager pages = (ViewPager) box.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        // The notice list is read as the pager's second child.
        final ListView notices = (ListView) pages.getChildAt(1);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the list has exactly one row and that row shows the notice
                // title.
                return notices.getChildCount() == 1 && shows(notices, "a notice");
            }
        });
        // Clicking row 0, id 3, must open the notice's actionUrl as the data of the started
        // activity.
        notices.performItemClick(notices.getChildAt(0), 0, 3);
        Intent opened = shadowOf(box).getNextStartedActivity();
        assertEquals("http://h5.m.taobao.com/headlines/notice.html", opened.getDataString());
    }

    @Test
    public void aRecreatedBoxStillAsksForTheHeadlineReplies() throws Exception {
        gateway.answer("mtop.cybertron.comment.list.reply", "{\"list\":[{\"id\":1,\"commentId\":11,\"commenterNick\":\"amy\","
                + "\"content\":\"a reply to you\",\"feedId\":42,\"timestamp\":1500000000000}]}");
        UserLoginProviderProxy.login(false);
        NavHelper.nav(RuntimeEnvironment.getApplication(), "http://h5.m.example/headline/messagebox.htm");
        final ActivityController<MessageActivity> box = Robolectric.buildActivity(MessageActivity.class,
                Screens.next(MessageActivity.class)).setup().recreate();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(box.get().getWindow().getDecorView(), "a reply to you");
            }
        });
        // Every recorded reply-list request, from before and after the recreation, must send
        // targetType 5.
        for (JSONObject reply : gateway.data("mtop.cybertron.comment.list.reply")) {
            assertEquals(5, reply.getIntValue("targetType"));
        }
    }
}
