package com.taobao.android.headline.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.broswer.BrowserActivity;
import com.taobao.android.headline.personal.PersonalFragment;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class MainActivityTest {

    private static final String FEED = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=7";
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The 100 ms idle lets work posted during setup, such as the guide dialog, happen before
        // the test inspects the screen.
        Screens.idleFor(100);
        return main;
    }

    private static String tabTitle(ViewGroup tabs, int index) {
        return ((TextView) tabs.getChildAt(index).findViewById(R.id.tab_text)).getText().toString();
    }

    @Test
    public void threeTabsAndATapOnOneShowsItsPage() {
        MainActivity main = open(new Intent(app, MainActivity.class)).get();

        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_view);
        // The tabs are expected to read, in order, 首页 (home), 聚焦 (focus) and 我的 (mine).
        assertEquals(3, tabs.getChildCount());
        assertEquals("首页", tabTitle(tabs, 0));
        assertEquals("聚焦", tabTitle(tabs, 1));
        assertEquals("我的", tabTitle(tabs, 2));
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // Tapping the third tab moves the pager to page 2, whose item is the PersonalFragment.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2) instanceof PersonalFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = open(new Intent(app, MainActivity.class)).get();

        // The first back press only shows the 再按一次退出 toast ("press again to exit") and keeps the
        // activity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the rule reads the wall clock
        // After more than two seconds the earlier press no longer counts, so this press starts the
        // sequence again; only the next press, within two seconds, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheOpenChannelEditorFirst() {
        MainActivity main = open(new Intent(app, MainActivity.class)).get();
        main.findViewById(R.id.tab_toggle).performClick();
        Screens.idleFor(100);

        // With the channel editor open, back closes it instead: the activity does not finish and
        // no exit toast is shown.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headlineLinkOpensItsArticleAndACalendarReminderItsPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("headline://m.taobao.com/notification.htm?s_type=detail&s_encode=true&s_params="
                + URLEncoder.encode(FEED, "UTF-8")));
        // The link must resolve to MainActivity through the package manager, so that links from
        // outside the app reach this screen.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

        ActivityController<MainActivity> main = open(link);
        // With s_type=detail, s_encode=true and the feed URL encoded in s_params, the browser's
        // data starts with the feed URL; startsWith allows anything appended after it.
        assertTrue(Screens.next(BrowserActivity.class).getDataString().startsWith(FEED));

        // newIntent delivers a second intent to the running activity; a myBrowserUrl extra alone
        // opens that page in the browser.
        main.newIntent(new Intent(app, MainActivity.class).putExtra("myBrowserUrl", "https://h5.m.taobao.com/calendar/today.html"));
        assertTrue(Screens.next(BrowserActivity.class).getDataString().startsWith("https://h5.m.taobao.com/calendar/today.html"));

        // This link has neither s_type nor s_encode, and it starts nothing even though it names
        // the same feed URL.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("headline://m.taobao.com/notification.htm?s_params=" + URLEncoder.encode(FEED, "UTF-8"))));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void headlineLinkToAPageOfAnotherSiteOpensNothing() throws Exception {
        // This link has s_type=detail but no s_encode and points to another host; no activity is
        // started.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("headline://m.taobao.com/notification.htm?s_type=detail&s_params="
                + URLEncoder.encode("https://shop.example/item.htm", "UTF-8"))));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuideShowsOnTheFirstRunOfAVersionOnly() {
        open(new Intent(app, MainActivity.class));
        // On the first run of this version a guide dialog is showing, and its dismiss view closes
        // it.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.tv_dismiss_guide_home).performClick();
        assertFalse(guide.isShowing());

        open(new Intent(app, MainActivity.class));
        // A second open leaves the earlier, dismissed dialog as the latest one, so no new guide
        // was shown.
        assertEquals(guide, ShadowDialog.getLatestDialog());
        // The guide preferences hold versionCode 4 after the first run; the default of 0 would
        // mean nothing was recorded.
        assertEquals(4, app.getSharedPreferences("guide", 0).getInt("versionCode", 0));
    }
}
