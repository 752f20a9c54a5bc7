/*
 * Opens KeywordActivity from its link with the Gateway rule answering the keyword list and
 * subscribeOn APIs. The test waits for two grid cells and checks the list request. It follows the
 * first keyword and waits for its subscribed flag to flip. Then it taps that cell and checks that
 * the keyword's timeline is started with id 5.
 */
package com.taobao.android.headline.focus.list;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.list.entity.KeywordListData;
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
import static org.robolectric.Shadows.shadowOf;

/** All keywords: the grid loads every keyword, follows one, and opens a keyword's timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class KeywordActivityTest {
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // Keyword 5 is not followed and has a detailUrl; keyword 6 is already followed and has no
        // link.
        gateway.answer("mtop.taobao.hlservice.focus.keyword.list", "{\"timestamp\":1500000000000,\"keywordList\":["
                + "{\"keyId\":5,\"name\":\"five\",\"feedCount\":3,\"publishId\":50,"
                + "\"detailUrl\":\"http://h5.m.taobao.com/weapp/focuscollection.htm?keywordId=5\"},"
                + "{\"keyId\":6,\"name\":\"six\",\"subScribed\":true,\"publishId\":60}]}");
        gateway.answer("mtop.taobao.hlservice.focus.keyword.subscribeOn", "{\"result\":true}");
    }

    @Test
    public void listsTheKeywordsFollowsOneAndOpensItsTimeline() throws Exception {
        KeywordActivity activity = Robolectric.buildActivity(KeywordActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/weapp/focuskeyword.htm"))).setup().get();
        // The fragment is found in keyword_container, and its mGridView field is read directly.
        KeywordFragment fragment = (KeywordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.keyword_container);
        final GridView grid = fragment.mGridView;
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The child count matters as well as the adapter count, because getChildAt(0)
                // below needs cells that already exist.
                return grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2;
            }
        });
        // The first request is the list request, with action 1 in its body.
        assertTrue(gateway.requests.get(0).matches("mtop.taobao.hlservice.focus.keyword.list .*\"action\":1.*"));

        grid.getChildAt(0).findViewById(R.id.item_focus_on).performClick();
        // The wait reads the subScribed field of the keyword that the adapter item holds, so it
        // sees the change made after the subscribe answer.
        final KeywordListData first = (KeywordListData) grid.getAdapter().getItem(0);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return first.getKeyword().subScribed;
            }
        });
        // The second request is the subscribe of keyword 5.
        assertTrue(gateway.requests.get(1).matches("mtop.taobao.hlservice.focus.keyword.subscribeOn .*\"keywordId\":5.*"));

        // Position 0 is keyword 5; its detailUrl is the timeline link expected in the started
        // intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.android.headline.focus.collect.FocusCollectionActivity", started.getComponent().getClassName());
        assertEquals("5", started.getData().getQueryParameter("keywordId"));
    }
}
