/*
 * Hosts the video column against one canned feed.list answer and subscribes the test itself to
 * VideoClickEvent. The test waits until the video title shows, then checks that the list request
 * named the column and that the duration is shown. Tapping the row must post an event carrying the
 * feed id and the play and cover URLs, which HomeFragmentTest turns into the detail intent.
 */
package com.taobao.android.headline.home;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.home.event.VideoClickEvent;
import com.taobao.android.headline.home.tab.video.VideoFragment;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The video column lists its videos; a tap hands the video (id, play and cover URLs) to the
 * home tab, which opens the native video detail with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w400dp-h2000dp")
public class VideoColumnTest {
    /**
     * Recreated for each test instance, so the recorded requests start empty.
     */
    @Rule
    public final Gateway gateway = new Gateway();
    /**
     * Set by the subscriber method. It stays null until a tap posts an event.
     */
    private VideoClickEvent clicked;

    @Before
    public void setUp() throws Exception {
        // A form-14 video feed. videoTime is expected as shown text, and imageUrl is expected back
        // as the event's thumbUrl.
        gateway.answer("mtop.taobao.hlservice.feed.list", "{\"timestamp\":1,\"feeds\":["
                + "{\"feedId\":31,\"form\":14,\"publishId\":1,\"title\":\"一段视频\",\"videoTime\":\"03:20\","
                + "\"videoUrl\":\"http://127.0.0.1:1/v.mp4\",\"imageUrl\":\"http://127.0.0.1:1/v.jpg\"}]}");
        // The test object itself is registered to receive events. tearDown unregisters it before
        // closing the host.
        EventHelper.register(this);
    }

    @After
    public void tearDown() {
        EventHelper.unregister(this);
        HomeTestSupport.close();
    }

    /**
     * Keeps the most recent VideoClickEvent posted while this test is registered.
     */
    public void onEventMainThread(VideoClickEvent event) {
        clicked = event;
    }

    @Test
    public void tappedVideoGoesToTheHomeTabWithItsUrls() throws Exception {
        final VideoFragment video = VideoFragment.newInstance(HomeTestSupport.column(30, "视频", "VIDEO"));
        HomeTestSupport.host(video);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(video.getView()).contains("一段视频");
            }
        });
        // The first recorded request is the feed query, and it must carry column id 30.
        assertTrue(gateway.requests.get(0).contains("\"columnId\":30"));
        assertTrue(HomeTestSupport.texts(video.getView()).contains("03:20"));

        RecyclerView list = ((PtrRecyclerView) video.getView().findViewById(R.id.recyclerView)).getRefreshableView();
        HomeTestSupport.item(list, "一段视频").performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return clicked != null;
            }
        });
        // feedId is compared as a Long object, because assertEquals would otherwise compare a Long
        // with an int.
        assertEquals(Long.valueOf(31), clicked.feedId);
        assertEquals("http://127.0.0.1:1/v.mp4", clicked.videoUrl);
        assertEquals("http://127.0.0.1:1/v.jpg", clicked.thumbUrl);
    }
}
