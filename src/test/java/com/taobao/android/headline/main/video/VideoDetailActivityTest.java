/*
 * Tests the video detail screen end to end against canned gateway answers. Each test navigates
 * with Nav to URL_VIDEO_DETAIL, takes the started intent from the application shadow, builds
 * VideoDetailActivity from it and uses Screens.await for results that arrive later. The gateway
 * supplies responses by API name and records the last request data for each API, which the tests
 * read to check the parameters sent. The cases cover detail and recommendations, a play and its
 * page-view report, like and unlike, switching videos, a late like answer, a link that carries the
 * feed only in its query, and a tap before any feed has loaded.
 */
package com.taobao.android.headline.main.video;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;
import com.taobao.android.headline.main.R;
import com.taobao.android.nav.Nav;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video feed opens its detail: the video plays, more videos are recommended, likes count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class VideoDetailActivityTest {
    @Rule
    public final Gateway gateway = new Gateway();

    private static String text(VideoDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsRecommendsAndCountsALike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway.answer("mtop.taobao.hlservice.feed.detail", "{\"feedId\":7,\"title\":\"Kite flying\","
                + "\"videoUrl\":\"http://127.0.0.1/kite.mp4\",\"darenContentId\":99,"
                + "\"bizSource\":{\"id\":3,\"name\":\"Sky TV\"},\"interact\":{\"love\":3,\"read\":1}}");
        // The recommendations include feed 7 itself as well as feed 8, and the list must show
        // both.
        gateway.answer("mtop.taobao.hlservice.feed.recommend", "{\"result\":[{\"feedId\":7,\"title\":\"Kite flying\"},"
                + "{\"feedId\":8,\"title\":\"Kite repair\",\"videoUrl\":\"http://127.0.0.1/repair.mp4\",\"interact\":{}}]}");
        gateway.answer("mtop.taobao.hlservice.feed.pv.add", "{}");
        // as HomeFragment does for a clicked video feed
        Bundle extras = new Bundle();
        // The extras mirror what a clicked video feed passes: feed id, video URL and thumbnail
        // URL.
        extras.putLong("video_feed_id", 7L);
        extras.putString("video_url", "http://127.0.0.1/kite.mp4");
        extras.putString("thumb_url", "http://127.0.0.1/kite.jpg");
        Nav.from(app).withExtras(extras).toUri(NavHelper.URL_VIDEO_DETAIL);
        // The navigation must have started VideoDetailActivity; that intent is then used to build
        // the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.lv_video_detail);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Two recommendations below the headers means the adapter count reaches the header
                // count plus 2.
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 2;
            }
        });
        assertEquals("Kite flying", text(activity, R.id.tv_feed_title));
        assertEquals("Sky TV", text(activity, R.id.tv_feed_biz_source));
        // The recommend request sends the detail's darenContentId, 99, under the key
        // darenTaoContentId, a value that only the detail answer contains.
        assertEquals(99L, gateway.last("mtop.taobao.hlservice.feed.recommend").getLongValue("darenTaoContentId"));
        // The like count shows interact.love from the detail, 3.
        assertEquals("3", text(activity, R.id.txt_reply_like));

        activity.findViewById(R.id.iv_video_play).performClick();
        ViewGroup body = (ViewGroup) activity.findViewById(R.id.fl_video_body);
        // Tapping play adds a RichVideoView as the last child of the video body.
        assertTrue(body.getChildAt(body.getChildCount() - 1) instanceof RichVideoView);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.last("mtop.taobao.hlservice.feed.pv.add") != null;
            }
        });
        // Playing reports a page view for feed 7.
        assertEquals(7L, gateway.last("mtop.taobao.hlservice.feed.pv.add").getLongValue("feedId"));

        // With setAttitude answered with success, a tap on the like row must raise the count from
        // 3 to 4 and send attitude 1.
        gateway.answer("mtop.taobao.hlservice.feed.setAttitude", "{\"result\":true}");
        activity.findViewById(R.id.ll_reply_like_container).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "4".equals(text(activity, R.id.txt_reply_like));
            }
        });
        assertEquals(1L, gateway.last("mtop.taobao.hlservice.feed.setAttitude").getLongValue("attitude"));

        // A second tap sends unsetAttitude, and its success takes the count back from 4 to 3.
        gateway.answer("mtop.taobao.hlservice.feed.unsetAttitude", "{\"result\":true}");
        activity.findViewById(R.id.ll_reply_like_container).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(text(activity, R.id.txt_reply_like));
            }
        });

        // Position headers + 1 is the second recommendation, feed 8, and the title switches to it
        // at once, without a wait.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 8L);
        assertEquals("Kite repair", text(activity, R.id.tv_feed_title));
    }

    @Test
    public void aLikeAnsweredAfterPickingAnotherVideoLeavesItsCountAlone() throws Exception {
        // Here the only recommendation is feed 8 with love 5, and the like answer is available
        // from the start.
        gateway.answer("mtop.taobao.hlservice.feed.detail", "{\"feedId\":7,\"title\":\"Kite flying\","
                + "\"darenContentId\":99,\"interact\":{\"love\":3}}");
        gateway.answer("mtop.taobao.hlservice.feed.recommend", "{\"result\":[{\"feedId\":8,"
                + "\"title\":\"Kite repair\",\"interact\":{\"love\":5}}]}");
        gateway.answer("mtop.taobao.hlservice.feed.setAttitude", "{\"result\":true}");
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putLong("video_feed_id", 7L);
        extras.putString("video_url", "http://127.0.0.1/kite.mp4");
        Nav.from(app).withExtras(extras).toUri(NavHelper.URL_VIDEO_DETAIL);
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_video_detail);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });

        // The like is tapped for feed 7, and feed 8 is picked before the like answer has been
        // handled.
        activity.findViewById(R.id.ll_reply_like_container).performClick();
        list.performItemClick(null, list.getHeaderViewsCount(), 8L);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.last("mtop.taobao.hlservice.feed.setAttitude") != null;
            }
        });
        // After the answer and one more second, the count must still be feed 8's 5; applying the
        // late like to the shown count would give 6.
        Screens.idleFor(1000);
        assertEquals("5", text(activity, R.id.txt_reply_like));
    }

    @Test
    public void aLinkWithTheFeedInItsQueryOpensThatFeed() throws Exception {
        gateway.answer("mtop.taobao.hlservice.feed.detail", "{\"feedId\":7,\"title\":\"Kite flying\"}");
        Application app = RuntimeEnvironment.getApplication();
        // as a link followed in the web view, which carries no extras
        Nav.from(app).toUri(NavHelper.URL_VIDEO_DETAIL + "?video_feed_id=7&video_url=http%3A%2F%2F127.0.0.1%2Fkite.mp4");
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Kite flying".equals(text(activity, R.id.tv_feed_title));
            }
        });
        assertEquals(7L, gateway.last("mtop.taobao.hlservice.feed.detail").getLongValue("feedId"));
    }

    @Test
    public void theSourceRowDoesNothingWhileNoFeedIsLoaded() {
        // the gateway has no answer for the detail request, so no feed is loaded
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putLong("video_feed_id", 7L);
        extras.putString("video_url", "http://127.0.0.1/kite.mp4");
        Nav.from(app).withExtras(extras).toUri(NavHelper.URL_VIDEO_DETAIL);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // With no feed loaded, tapping the source row starts no activity.
        activity.findViewById(R.id.ll_video_biz_container).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
