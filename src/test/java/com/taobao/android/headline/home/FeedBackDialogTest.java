/*
 * Shows a HeadlineFragment whose feed list holds one item that accepts feedback, then taps that
 * item's dislike control. The test waits for the reason items in the dialog, picks the first
 * reason and checks how the submit button and title change. After submitting it waits for the item
 * to leave the list. It then checks that the negativefeedback request holds only the chosen reason
 * and that the dialog is closed.
 */
package com.taobao.android.headline.home;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.home.tab.HeadlineFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An item's dislike button opens the reasons dialog; the chosen reasons go to negativefeedback and the item leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w400dp-h2000dp")
public class FeedBackDialogTest {
    /**
     * Feed 21 accepts feedback and offers two reasons with the values low and dislike; feed 22 has
     * no feedback list and is the item expected to stay.
     */
    private static final String FEEDS = "{\"timestamp\":1000,\"feeds\":["
            + "{\"feedId\":21,\"form\":2,\"publishId\":1,\"title\":\"标题党文章\",\"imageList\":[],\"canFeedBack\":true,"
            + "\"feedBackList\":[{\"type\":\"1\",\"text\":\"内容质量差\",\"value\":\"low\"},{\"type\":\"2\",\"text\":\"不想看\",\"value\":\"dislike\"}]},"
            + "{\"feedId\":22,\"form\":18,\"publishId\":2,\"title\":\"留下的文章\"}]}";

    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        gateway.answer("mtop.taobao.hlservice.feed.list", FEEDS);
        // An empty object is enough to answer negativefeedback.
        gateway.answer("mtop.taobao.hlservice.negativefeedback", "{}");
    }

    @After
    public void tearDown() {
        // HomeTestSupport.close runs after every test in this class.
        HomeTestSupport.close();
    }

    @Test
    public void chosenReasonsAreSentAndTheItemIsRemoved() throws Exception {
        // HomeTestSupport.column builds the column entry with index 0; the other arguments are
        // null.
        final HeadlineFragment page = HeadlineFragment.newInstance(HomeTestSupport.column(0, "推荐", null), null, null);
        HomeTestSupport.host(page);
        // Polls until feed 21's title has been rendered.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(page.getView()).contains("标题党文章");
            }
        });
        // findViewById returns the first match in the tree, and feed 21 is the first item.
        page.getView().findViewById(R.id.feedback_parent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reason items are awaited separately, since the dialog can be shown before its reason
        // rows exist.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.reason_item_text) != null;
            }
        });
        TextView submit = (TextView) dialog.findViewById(R.id.tv_submit);
        // The submit text differs before any reason is chosen and after one is selected.
        assertEquals("不感兴趣", submit.getText().toString());
        // The first reason item is the reason whose value is low.
        dialog.findViewById(R.id.reason_item_text).performClick();
        assertEquals("确定", submit.getText().toString());
        assertEquals("已选1个理由", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        submit.performClick();

        // Polls until the disliked title has left the list.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return !HomeTestSupport.texts(page.getView()).contains("标题党文章");
            }
        });
        String sent = gateway.requests.get(gateway.requests.size() - 1);
        // The body must name feed 21 and carry low but not dislike, so only the selected reason is
        // sent.
        assertTrue(sent, sent.startsWith("mtop.taobao.hlservice.negativefeedback ")
                && sent.contains("\"feedId\":21") && sent.contains("low") && !sent.contains("dislike"));
        assertFalse(dialog.isShowing());
        assertTrue(HomeTestSupport.texts(page.getView()).contains("留下的文章"));
    }
}
