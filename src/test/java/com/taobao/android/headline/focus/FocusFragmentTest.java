/*
 * Hosts FocusFragment in a FragmentActivity while the Gateway rule answers the homepage and
 * subscribeOff APIs. The test waits until the list adapter holds all six rows and checks their
 * types. It then unfollows a keyword through a long press and the delete dialog, and checks both
 * the request sent and the shorter list. Last, it clicks the hot row's view-all button and checks
 * which activity was started.
 */
package com.taobao.android.headline.focus;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.focus.home.HomeListAdapter;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The focus tab lists hot, followed and recommended keywords; unfollowing removes the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class FocusFragmentTest {
    /**
     * The rule answers each API name with the JSON set for it and keeps a list of the requests as
     * "api body" strings, which the match patterns below rely on.
     */
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // One hot word, two followed keywords (keyId 2 and 3) and one recommended keyword.
        gateway.answer("mtop.taobao.hlservice.focus.homepage", "{\"timestamp\":1500000000000,"
                + "\"weeklyHotWords\":[{\"keyId\":1,\"name\":\"hot\"}],"
                + "\"myFocusWords\":[{\"keyId\":2,\"name\":\"mine\"},{\"keyId\":3,\"name\":\"also mine\"}],"
                + "\"recommendFocusWords\":[{\"keyId\":4,\"name\":\"new\"}]}");
        gateway.answer("mtop.taobao.hlservice.focus.keyword.subscribeOff", "{\"result\":true}");
    }

    /**
     * Every adapter item is cast to TListData, so a row of any other class would throw.
     */
    private static List<Integer> rowTypes(HomeListAdapter adapter) {
        List<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(((TListData) adapter.getItem(i)).getType());
        }
        return types;
    }

    @Test
    public void showsTheSectionsAndUnfollowsAKeywordThroughTheDeleteDialog() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FocusFragment fragment = FocusFragment.newInstance();
        // commitNow attaches the fragment and creates its view before returning, so getListView on
        // the next line has a list to return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getListView();
        final HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        // Polls until all six rows have arrived from the gateway answer.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 6;
            }
        });
        // hot row, my head, two followed keywords, recommend head, one recommended keyword
        assertEquals("[3, 4, 5, 5, 6, 7]", rowTypes(adapter).toString());

        // long press on the second followed keyword, then confirm the delete dialog
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3 + list.getHeaderViewsCount(), 0);
        // The long press passed adapter position 3 plus the header count, because ListView counts
        // header views in positions; row 3 is the second followed keyword, keyId 3. That press
        // should have shown the delete dialog fetched here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dailog_ok).performClick();
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 5;
            }
        });
        // The last request must be subscribeOff for keyword 3; on failure the message prints every
        // request sent.
        assertTrue(gateway.requests.toString(), gateway.requests.get(gateway.requests.size() - 1)
                .matches("mtop.taobao.hlservice.focus.keyword.subscribeOff .*\"keywordId\":3.*"));
        // One type-5 row is gone and the other rows keep their order.
        assertEquals("[3, 4, 5, 6, 7]", rowTypes(adapter).toString());

        // the hot row's "view all" opens the all-keywords screen
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.hot_all).performClick();
        // The first child after the headers is the hot row, and its hot_all button should have
        // started KeywordActivity, compared by class name as a string.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.android.headline.focus.list.KeywordActivity", started.getComponent().getClassName());
    }
}
