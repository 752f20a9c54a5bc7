/*
 * Tests the footprint screen against rows written straight into the read table through the ORMLite
 * helper: one feed read now and one read at the next midnight. After the activity starts,
 * Screens.await polls until the current month's MonthView underlines today. The test then expands
 * the calendar, checks the list and opens the feed read today, which must carry its URL and id.
 */
package com.taobao.android.headline.personal.footprint;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.main.cache.DatabaseHelper;
import com.taobao.android.headline.personal.R;
import com.taobao.android.headline.personal.widget.MonthView;
import com.taobao.android.headline.personal.widget.ViewPager;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The footprint screen marks the days read this month, lists today's reads and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class FootprintActivityTest {

    @Test
    public void listsTodaysReadsUnderlinesTheDayAndOpensAFeed() throws Exception {
        Feed feed = new Feed();
        feed.feedId = 21;
        feed.title = "read today";
        feed.detailUrl = "http://h5.m.taobao.com/headlines/hlFeedDetail.htm?id=21";
        // Reading now places the feed under today's day and in today's list.
        feed.lastReadTime = new Date();
        // a read as the detail pages record it, written at once into headline.db's read table
        OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class)
                .getFeedAsynchronousRuntimeDao().createOrUpdate(feed);
        // and one read at the stroke of midnight, which is tomorrow's
        Feed atMidnight = new Feed();
        atMidnight.feedId = 22;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Setting hour, minute and second to 0, and then the milliseconds on the next line, gives
        // exactly the next midnight; a read at that instant belongs to tomorrow.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 0, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        atMidnight.lastReadTime = tomorrow.getTime();
        OpenHelperManager.getHelper(BaseConfig.instance().getGlobalContext(), DatabaseHelper.class)
                .getFeedAsynchronousRuntimeDao().createOrUpdate(atMidnight);
        OpenHelperManager.releaseHelper();

        final FootprintActivity activity = Robolectric.setupActivity(FootprintActivity.class);
        final ViewPager months = (ViewPager) activity.findViewById(R.id.vp_month_container);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Month pages are found by a tag equal to their pager position.
                MonthView month = (MonthView) months.findViewWithTag(months.getCurrentItem());
                // The wait ends once today's day of the month is underlined in the current month.
                return month != null && month.isDayUnderline(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            }
        });
        // the toggle opens the month from two weeks to all its weeks
        int collapsed = months.getHeight();
        activity.findViewById(R.id.tv_toggle).performClick();
        // Idling the main looper for one second lets the expansion started by the toggle complete
        // before the heights are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(months.getHeight() > collapsed);

        ListView list = (ListView) activity.findViewById(R.id.lv_footprint);
        // Two adapter items are expected, with today's feed at position 1; the read at tomorrow's
        // midnight must not add to the count.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("read today", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_footprint_title)).getText());

        // Clicking position 1 must open the feed's detailUrl as data and pass its id, 21, as the
        // long extra feedId.
        list.performItemClick(null, 1, 21);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(feed.detailUrl, opened.getDataString());
        assertEquals(21L, opened.getLongExtra("feedId", 0));
    }
}
