/*
 * Base class for the comment list tests. open() starts the list through FeedUtil.go2CommentDetail,
 * captures the started intent and builds the activity from it, keeping the controller so tearDown
 * can destroy it. settle() couples the main looper to the gateway's request and answer counters.
 * The static helpers find views in the tree, build adapter rows, and produce comment JSON in the
 * shape the list apis return.
 */
package com.taobao.android.headline.comment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;

import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment list opened the way the social bar opens it (its comment-list URL through Nav),
 * with the mtop gateway pointed at a local server that answers per api.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public abstract class CommentListHarness {
    public static final String HOT = "mtop.cybertron.interact.comment.list.hot";
    public static final String TARGET = "mtop.cybertron.interact.comment.list.target";

    @Rule
    public final Gateway gateway = new Gateway();
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open() runs, so tearDown skips tests that never opened the list.
     */
    protected ActivityController<CommentListActivity> controller;

    @After
    public void tearDown() {
        // The list's parts listen on the app-wide event bus until the activity is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the list the way the social bar does: targetType 1, subType 2, target 42, account 7. */
    protected CommentListActivity open() throws InterruptedException {
        // The final false is passed through as is.
        FeedUtil.go2CommentDetail(app, 1, 2, 42L, 7L, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CommentListActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until the gateway has answered every request and had no new one for a while. */
    protected void settle() throws InterruptedException {
        // Starts at -1 so the first round can never count as quiet.
        int seen = -1;
        // Stops after 20 quiet rounds in a row, about 200 ms, or after 1000 rounds, so a gateway
        // that never goes quiet still ends the wait.
        for (int quiet = 0, i = 0; quiet < 20 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // A round is quiet only when no new request came and every request seen so far has
            // been answered; for example, 3 requests with 2 answered keeps resetting to 0 until
            // the third answer arrives.
            quiet = gateway.requests.size() == seen && gateway.answered.get() == seen ? quiet + 1 : 0;
            seen = gateway.requests.size();
        }
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null.
     */
    protected static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row the list shows at adapter position. */
    protected static View row(ListView list, int position) {
        // With a null convertView the adapter builds a new view on each call, so a row must be
        // fetched again to see data changed after a click.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * commentId is id + 100 and commenterId is id + 500, so comment(1) has commentId 101. nick and
     * content are inserted without escaping, and palist is raw JSON such as "null" or an array.
     */
    protected static String comment(long id, String nick, String content, long likes, int admin, String palist) {
        return "{\"id\":" + id + ",\"commentId\":" + (id + 100) + ",\"targetId\":42,\"commenterId\":" + (id + 500)
                + ",\"commenterNick\":\"" + nick + "\",\"content\":\"" + content + "\",\"timestamp\":"
                + System.currentTimeMillis() + ",\"admin\":" + admin + ",\"interactCountStatus\":{\"favourCount\":"
                + likes + ",\"favourStatus\":false},\"palist\":" + palist + "}";
    }

    /**
     * Scans every broadcast the application has sent for one with this action.
     */
    protected boolean sentBroadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
