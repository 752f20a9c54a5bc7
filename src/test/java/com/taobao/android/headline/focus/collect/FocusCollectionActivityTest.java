/*
 * Opens FocusCollectionActivity from a link that carries keywordId=5, while the Gateway rule
 * answers the detail, feed list and subscribeOn APIs. The test waits for the title and at least
 * four rows and lays the list out so every row is bound. It then reads the brief, dividers and
 * titles in order and checks the follower count and the request. Last, it taps follow and waits
 * for the button to become selected.
 */
package com.taobao.android.headline.focus.collect;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.taobao.android.headline.focus.R;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A keyword's timeline shows its detail and feeds under time dividers, and follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class FocusCollectionActivityTest {
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // The feed times are set relative to this value, which is also the answer's timestamp:
        // 600000 ms is ten minutes before it and 3 * 3600000 ms is three hours before it, so the
        // two feeds fall under different dividers.
        long now = 1500000000000L;
        gateway.answer("mtop.taobao.hlservice.focus.keyword.detail",
                "{\"keyId\":5,\"name\":\"five\",\"feedCount\":3,\"subScribeCount\":8,\"brief\":\"about five\"}");
        gateway.answer("mtop.taobao.hlservice.focus.keyword.feed.list", "{\"timestamp\":" + now + ",\"feeds\":["
                + "{\"feedId\":11,\"title\":\"latest\",\"siteName\":\"site\",\"publishId\":110,\"validTimestamp\":" + (now - 600000) + "},"
                + "{\"feedId\":12,\"title\":\"older\",\"publishId\":120,\"validTimestamp\":" + (now - 3 * 3600000) + "}]}");
        gateway.answer("mtop.taobao.hlservice.focus.keyword.subscribeOn", "{\"result\":true}");
    }

    @Test
    public void showsTheKeywordTimelineAndFollowsTheKeyword() throws Exception {
        // A VIEW intent with the keyword id in the query, in the same form as the detailUrl used
        // in KeywordActivityTest.
        final FocusCollectionActivity activity = Robolectric.buildActivity(FocusCollectionActivity.class, new Intent(
                Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/weapp/focuscollection.htm?keywordId=5"))).setup().get();
        // The activity's view is a PtrRecyclerView, and getRefreshableView gives the RecyclerView
        // inside it that holds the rows.
        final RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.focus_recyclerView)).getRefreshableView();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed, because the feed rows and the detail title come from
                // separate requests.
                return list.getAdapter().getItemCount() >= 4
                        && "five".equals(((TextView) activity.findViewById(R.id.tv_focus_title)).getText().toString());
            }
        });
        // lay out every row: the brief header, then the newest feed under "latest" and the one from
        // three hours ago under the 1-3 hours divider
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // RecyclerView only creates children for the space it is given, so an exact 480 by 4000
        // pixel size makes room for every row before the rows are read.
        list.layout(0, 0, 480, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is probed for all three text ids, and a row without one of them skips it,
            // so the joined string keeps only the texts in on-screen order.
            for (int id : new int[]{R.id.tv_focus_collection_brief, R.id.tv_focus_time, R.id.tv_focus_title}) {
                View text = list.getChildAt(i).findViewById(id);
                if (text != null) {
                    rows.append(((TextView) text).getText()).append('|');
                }
            }
        }
        // Expected order: the brief, the newest divider and its feed, then the divider for feeds
        // from one to three hours back and the older feed.
        assertTrue(rows.toString(), rows.toString().contains("about five|最新聚焦|latest|1小时前|older|"));
        // The subScribeCount of 8 is shown with a suffix.
        assertEquals("8人聚焦", ((TextView) activity.findViewById(R.id.tv_num_focus)).getText().toString());
        // The id from the intent's query reached the requests.
        assertTrue(gateway.requests.toString(), gateway.requests.toString().contains("\"keywordId\":5"));

        View follow = activity.findViewById(R.id.iv_focus);
        follow.performClick();
        // Polls until the follow button turns selected after the subscribeOn answer.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.iv_focus).isSelected();
            }
        });
        assertTrue(gateway.requests.get(gateway.requests.size() - 1)
                .matches("mtop.taobao.hlservice.focus.keyword.subscribeOn .*\"keywordId\":5.*"));
    }
}
