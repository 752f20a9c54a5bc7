/*
 * Drives the headline column and its FeedAdapter under Robolectric against canned feed.list
 * answers. Each test registers an answer with the gateway rule and hosts a page through
 * HomeTestSupport.host, or builds the adapter by hand. It then waits with Screens.await until a
 * known text shows and checks the shown texts, the intent a click started, or the requests the
 * gateway recorded. tearDown closes the host activity so no page outlives its test. The tall
 * screen qualifier lets more rows be laid out as list children, and those are the only rows that
 * HomeTestSupport.texts and item can find.
 */
package com.taobao.android.headline.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedBizSource;
import com.taobao.android.headline.home.home.adapter.FeedAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline column's feed list from feed.list, several item types in one list, the
 * new-items tip, item click to the detail URL, and load more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w400dp-h2000dp")
public class HeadlineFeedTest {
    /**
     * Six feeds of forms 1, 2, 3, 18, 99 and 27. Form 99 is the one the list must drop. The tips
     * text should land in hint_container. The last feed's publishId 16 and the page timestamp 1000
     * are what the load-more request is expected to send back.
     */
    private static final String PAGE_1 = "{\"tips\":\"为你推荐5条新内容\",\"timestamp\":1000,\"feeds\":["
            + "{\"feedId\":1,\"form\":1,\"publishId\":11,\"title\":\"横幅文章\",\"imageUrl\":\"http://127.0.0.1:1/a.jpg\"},"
            + "{\"feedId\":2,\"form\":2,\"publishId\":12,\"title\":\"图文文章\",\"description\":\"图文描述\",\"imageList\":[],"
            + "\"detailUrl\":\"https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=2\"},"
            + "{\"feedId\":3,\"form\":3,\"publishId\":13,\"title\":\"三图文章\",\"imageList\":[\"http://127.0.0.1:1/b.jpg\"]},"
            + "{\"feedId\":4,\"form\":18,\"publishId\":14,\"title\":\"一段文字\"},"
            + "{\"feedId\":5,\"form\":99,\"publishId\":15,\"title\":\"不支持的样式\"},"
            + "{\"feedId\":6,\"form\":27,\"publishId\":16,\"title\":\"上次看到这里\"}]}";
    /**
     * The older page that load more receives. Its single title is what the test waits for after
     * pulling at the list end.
     */
    private static final String PAGE_2 = "{\"timestamp\":2000,\"feeds\":["
            + "{\"feedId\":7,\"form\":2,\"publishId\":17,\"title\":\"更早的文章\"}]}";

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh Gateway with no
     * answers or recorded requests from an earlier test.
     */
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // Default answer for every test here. The subscription-card test registers a different
        // answer before hosting and relies on that later answer being the one used.
        gateway.answer("mtop.taobao.hlservice.feed.list", PAGE_1);
    }

    @After
    public void tearDown() {
        HomeTestSupport.close();
    }

    @Test
    public void headlineColumnShowsEveryItemTypeAndOpensDetails() throws Exception {
        // Column id 0 matters: the timestamp test stores its preference under the key "0".
        final HeadlineFragment headline = HeadlineFragment.newInstance(
                HomeTestSupport.column(0, "推荐", null), null, null);
        FragmentActivity activity = HomeTestSupport.host(headline);
        // Waits for the last feed of PAGE_1, so every earlier row has been bound by the time the
        // assertions run.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(headline.getView()).contains("上次看到这里");
            }
        });
        View page = headline.getView();
        List<String> shown = HomeTestSupport.texts(page);
        // unsupported form 99 is filtered out; the others are drawn by their own binders
        assertTrue(shown.containsAll(java.util.Arrays.asList("横幅文章", "图文文章", "图文描述", "三图文章", "一段文字")));
        assertTrue(!shown.contains("不支持的样式"));
        // the "new items" tip of the answer (it slides away after a while, the text stays)
        assertEquals("为你推荐5条新内容", ((TextView) page.findViewById(R.id.hint_container)).getText().toString());

        // The pull-to-refresh wrapper holds the real RecyclerView, and the rows are that view's
        // children.
        RecyclerView list = ((PtrRecyclerView) page.findViewById(R.id.recyclerView)).getRefreshableView();
        // Throws an AssertionError if no laid-out row shows this text.
        View graphic = HomeTestSupport.item(list, "图文文章");
        graphic.performClick();
        // Pops the intent the click started. The detail URL travels as the intent data, and the
        // JSON feedId 2 travels as a long extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=2", detail.getDataString());
        assertEquals(2L, detail.getLongExtra("feedId", 0));

        // The answer is swapped before load more is triggered, so the next feed.list call returns
        // the older page instead of PAGE_1 again.
        gateway.answer("mtop.taobao.hlservice.feed.list", PAGE_2);
        // Acts as if the list was pulled at its end. The pulled view argument is passed as null.
        headline.onPullEndToRefresh(null);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(headline.getView()).contains("更早的文章");
            }
        });
        // The last recorded request is the load-more call. It is also used as the assertion
        // message, so a failure prints what was actually sent.
        String loadMore = gateway.requests.get(gateway.requests.size() - 1);
        assertTrue(loadMore, loadMore.contains("\"action\":3") && loadMore.contains("\"publishId\":16")
                && loadMore.contains("\"timestamp\":1000"));
    }

    @Test
    public void subscriptionCardWithoutExtraInfoIsShown() throws Exception {
        // A form-35 card that has only a bizSource and no title or description. The test passes
        // once the account name is shown.
        gateway.answer("mtop.taobao.hlservice.feed.list", "{\"feeds\":[{\"feedId\":8,\"form\":35,\"publishId\":18,"
                + "\"bizSource\":{\"id\":101,\"name\":\"科技日报\"}}]}");
        final HeadlineFragment headline = HeadlineFragment.newInstance(HomeTestSupport.column(0, "推荐", null), null, null);
        HomeTestSupport.host(headline);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(headline.getView()).contains("科技日报");
            }
        });
    }

    /** A subscription row reused for a card without an account shows and opens nothing of the card before. */
    @Test
    public void reusedSubscriptionRowWithoutAccountIsCleared() {
        // A plain Fragment is hosted only to get an activity with the read-state stores set up.
        // The adapter is then driven directly, without the network.
        FragmentActivity activity = HomeTestSupport.host(new Fragment());
        FeedAdapter adapter = new FeedAdapter(activity, HomeTestSupport.column(0, "推荐", null));
        ArrayList<Feed> feeds = new ArrayList<>();
        // Two form-35 feeds, each with a description and a detail URL. Only feed 0 gets an
        // account.
        for (int i = 0; i < 2; i++) {
            Feed feed = new Feed();
            feed.feedId = i;
            feed.form = 35;
            feed.description = "描述" + i;
            feed.detailUrl = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=" + i;
            feeds.add(feed);
        }
        feeds.get(0).bizSource = new FeedBizSource();
        feeds.get(0).bizSource.name = "科技日报";
        adapter.appendData(feeds);

        // One holder of view type 35 is bound to position 0 and then to position 1, which is how
        // RecyclerView reuses a row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 35);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the rebind, no visible text is left: neither feed 0's account name nor feed 1's
        // description shows.
        assertEquals(new ArrayList<String>(), HomeTestSupport.texts(holder.itemView));
        holder.itemView.findViewById(R.id.subscription_item_parent).performClick();
        // A click on the cleared row must start no activity, so it must not fall back to feed 0's
        // target.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The column's last timestamp, kept by an earlier run of the app, goes out with its first request. */
    @Test
    public void keptTimestampIsSentAfterARestart() throws Exception {
        // commit() writes synchronously, so the stored timestamp exists before the page issues its
        // first request.
        RuntimeEnvironment.getApplication().getSharedPreferences("headline_pref_share_timestamp", Context.MODE_PRIVATE)
                .edit().putLong("0", 1000L).commit();
        HomeTestSupport.host(HeadlineFragment.newInstance(HomeTestSupport.column(0, "推荐", null), null, null));
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // last returns null until a feed.list request has been recorded.
                return gateway.last("mtop.taobao.hlservice.feed.list") != null;
            }
        });
        // The stored value 1000 must appear as the timestamp of that first request.
        assertEquals(1000L, gateway.last("mtop.taobao.hlservice.feed.list").getLongValue("timestamp"));
    }

    /** A long column hands its far pages to the cache recycler and takes one back when its row is shown. */
    @Test
    public void longColumnKeepsItsFarPagesInTheCache() {
        FragmentActivity activity = HomeTestSupport.host(new Fragment());
        FeedAdapter adapter = new FeedAdapter(activity, HomeTestSupport.column(0, "推荐", null));
        ArrayList<Feed> feeds = new ArrayList<>();
        // A hundred form-2 feeds, so that some of the list counts as far pages.
        for (int i = 0; i < 100; i++) {
            Feed feed = new Feed();
            feed.feedId = i;
            feed.form = 2;
            feeds.add(feed);
        }
        adapter.appendData(feeds);
        // Right after appendData, position 0 holds a ReplaceData placeholder instead of its Feed.
        assertTrue(adapter.getItemData(0) instanceof FeedAdapter.ReplaceData);

        FrameLayout parent = new FrameLayout(activity);
        // Binding position 0 brings feed 0 back, so getItemData returns the Feed again.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 2), 0);
        assertEquals(0L, ((Feed) adapter.getItemData(0)).feedId);
        // Clears the cache so its contents do not carry over into later tests.
        adapter.clearLocalCache();
    }
}
