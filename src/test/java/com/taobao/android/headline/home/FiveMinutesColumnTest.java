/*
 * Hosts HomeFragment while the column list API answers with one five-minutes column, and each test
 * sets its own answer for the five-minutes feed API. shown() looks through two levels of child
 * fragment managers for the day page that is visible and has a view. The tests check today's page
 * and the date sent for it, and the turn to yesterday when pulling up. They also check that the
 * footer counts an article read, and that an item of unknown form does not stop the rest of the
 * day from showing.
 */
package com.taobao.android.headline.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.taobao.android.headline.home.tab.fiveminutes.FiveMinutesFragment;
import com.taobao.android.headline.home.tab.fiveminutes.FiveMinutesFragmentContainer;
import com.taobao.android.headline.home.tab.fiveminutes.ui.ProcessCircleView;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The five-minutes column shows today's page, counts what is read and turns to the day before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class, qualifiers = "w400dp-h2000dp")
public class FiveMinutesColumnTest {
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // With a single FIVEMIN column, the home shows only the five-minutes container.
        gateway.answer("mtop.taobao.hlservice.columntab.list",
                "{\"subscribedList\":[{\"id\":50,\"name\":\"5分钟\",\"specialColumnType\":\"FIVEMIN\"}]}");
    }

    @After
    public void tearDown() {
        HomeTestSupport.close();
    }

    /**
     * Builds a day's answer: a form 20 header, then two form 25 articles, where only the first has
     * a description and an empty image list.
     */
    private static String day(Calendar when, String first, String second) {
        // the first feed of a day (form 20) is the day's header with its week bar
        return "{\"timestamp\":" + when.getTimeInMillis() + ",\"feeds\":[{\"feedId\":9,\"form\":20},"
                + "{\"feedId\":1,\"form\":25,\"title\":\"" + first + "\",\"description\":\"摘要\",\"imageList\":[]},"
                + "{\"feedId\":2,\"form\":25,\"title\":\"" + second + "\"}]}";
    }

    @Test
    public void todayIsShownAndPullingUpTurnsToYesterday() throws Exception {
        final Calendar today = Calendar.getInstance();
        final Calendar yesterday = (Calendar) today.clone();
        // Calendar.add rolls back across month and year ends, so on the first of January this is
        // the previous year's last day.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        gateway.answer("mtop.taobao.hlservice.feed.fivemin.list", day(today, "今日第一篇", "今日第二篇"));
        final HomeFragment home = new HomeFragment();
        HomeTestSupport.host(home);
        // shown returns null until the day page is attached, so the null check comes first.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home) != null && HomeTestSupport.texts(shown(home).getView()).contains("今日第二篇");
            }
        });
        // Request 0 is the column list, so request 1 is today's page, and it carries today's date
        // as yyyyMMdd.
        assertTrue(gateway.requests.get(1).contains(new SimpleDateFormat("yyyyMMdd").format(today.getTime())));
        List<String> page = HomeTestSupport.texts(shown(home).getView());
        // The header shows the day of the month as two digits.
        assertTrue(page.toString(), page.contains(new SimpleDateFormat("dd").format(today.getTime())));

        // The same API is answered with yesterday's page for the next request.
        gateway.answer("mtop.taobao.hlservice.feed.fivemin.list", day(yesterday, "昨日第一篇", "昨日第二篇"));
        // Triggers the pull-up handler directly; no view is passed.
        shown(home).onPullEndToRefresh(null);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.texts(shown(home).getView()).contains("昨日第一篇");
            }
        });
        // The third request asks for yesterday's date.
        assertTrue(gateway.requests.get(2).contains(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime())));
        // Today's articles are no longer on the page now shown.
        assertFalse(HomeTestSupport.texts(shown(home).getView()).contains("今日第一篇"));
    }

    @Test
    public void readingAnArticleCountsOnTheFooter() throws Exception {
        gateway.answer("mtop.taobao.hlservice.feed.fivemin.list", day(Calendar.getInstance(), "今日第一篇", "今日第二篇"));
        final HomeFragment home = new HomeFragment();
        HomeTestSupport.host(home);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home) != null && HomeTestSupport.texts(shown(home).getView()).contains("今日第二篇");
            }
        });
        View page = shown(home).getView();
        // The footer's read count starts at zero.
        assertEquals(0, ((ProcessCircleView) page.findViewById(R.id.fm_footer_read_status)).getCurrentProcess());
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.fm_recycler)).getRefreshableView();
        HomeTestSupport.item(list, "今日第一篇").performClick();
        HomeTestSupport.back();
        // Idling for a second after returning lets the footer pick up the read article.
        Screens.idleFor(1000);
        assertEquals(1, ((ProcessCircleView) page.findViewById(R.id.fm_footer_read_status)).getCurrentProcess());
    }

    @Test
    public void aFeedOfAnUnknownFormDoesNotStopTheDay() throws Exception {
        // A form 99 item sits between the header and a known article; the wait below only ends if
        // the article after it still renders.
        gateway.answer("mtop.taobao.hlservice.feed.fivemin.list", "{\"timestamp\":" + System.currentTimeMillis()
                + ",\"feeds\":[{\"feedId\":9,\"form\":20},{\"feedId\":5,\"form\":99,\"title\":\"新样式\"},"
                + "{\"feedId\":2,\"form\":25,\"title\":\"今日第二篇\"}]}");
        final HomeFragment home = new HomeFragment();
        HomeTestSupport.host(home);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home) != null && HomeTestSupport.texts(shown(home).getView()).contains("今日第二篇");
            }
        });
    }

    /** The day page the container shows now. */
    private static FiveMinutesFragment shown(HomeFragment home) {
        // Every outer child is cast to FiveMinutesFragmentContainer, which holds here because the
        // column list has only one column.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            for (Fragment f : ((FiveMinutesFragmentContainer) page).getChildFragmentManager().getFragments()) {
                // The day page the user sees is the one that has the visible hint and a created
                // view.
                if (f.getUserVisibleHint() && f.getView() != null) {
                    return (FiveMinutesFragment) f;
                }
            }
        }
        // Null before any day page exists, which the await conditions check first.
        return null;
    }
}
