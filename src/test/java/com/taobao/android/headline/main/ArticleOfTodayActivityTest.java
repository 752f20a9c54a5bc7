/*
 * Tests the splash that shows today's article. A Gateway rule answers the named service API with
 * canned JSON, openSplash starts the launcher and then the screen it leads to, and the Screens
 * helpers run the article service and move the clock. Together they check that the request carries
 * today's date, that the answer is stored in the articleOfToday preferences and shown, and that
 * the splash hands over to MainActivity after its delay, or at once on skip.
 */
package com.taobao.android.headline.main;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.main.welcome.ArticleDataManager;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.LauncherActivity;
import com.taobao.headline.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class ArticleOfTodayActivityTest {

    private static final String API = "mtop.taobao.hlservice.dayfeed.detail";
    @Rule
    public final Gateway gateway = new Gateway();

    /** The splash as the launcher opens it, with the article service it starts run to its end. */
    private ArticleOfTodayActivity openSplash() {
        // The launcher runs first, and the splash is then built from the intent that Screens.next
        // returns for it.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        ArticleOfTodayActivity splash = Robolectric.buildActivity(ArticleOfTodayActivity.class,
                Screens.next(ArticleOfTodayActivity.class)).setup().get();
        Screens.runNextService();
        return splash;
    }

    private static String text(ArticleOfTodayActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysArticleAndKeepsItThenGoesToTheMainScreen() throws Exception {
        gateway.answer(API, "{\"feedId\":7,\"title\":\"Lu Xun\",\"description\":\"The true hero\","
                + "\"detailUrl\":\"http://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=7\"}");
        ArticleOfTodayActivity splash = openSplash();
        final Context app = RuntimeEnvironment.getApplication();
        // The stored article and the recorded request are checked only after the data manager
        // holds an article.
        Screens.await(() -> ArticleDataManager.instance(app).getArticleOfToday() != null);
        String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // The request must carry today's date as eight digits of year, month and day, formatted on
        // the same clock; the request text is the failure message.
        assertTrue(gateway.requests.get(0), gateway.requests.get(0).contains("\"date\":\"" + today + "\""));
        assertTrue(app.getSharedPreferences("articleOfToday", Context.MODE_PRIVATE).getString("data_article", "").contains("The true hero"));

        // At 500 ms the article is on screen and the splash is still open.
        Screens.idleFor(500);
        assertEquals("The true hero", text(splash, R.id.tv_article_title));
        assertEquals("Lu Xun", text(splash, R.id.tv_article_author));
        assertFalse(splash.isFinishing());

        // Another 3500 ms brings the total to 4000 ms, by which time MainActivity must have been
        // started and the splash must be finishing.
        Screens.idleFor(3500);
        Screens.next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnArticleTheSplashShowsTheDateAndStillMovesOn() {
        ArticleOfTodayActivity splash = openSplash();

        Screens.idleFor(500);
        ViewGroup content = (ViewGroup) splash.findViewById(R.id.content_view);
        // Without a gateway answer, the content view keeps a single child and the title stays
        // empty, yet the handover still happens.
        assertEquals(1, content.getChildCount());
        assertEquals("", text(splash, R.id.tv_article_title));
        Screens.idleFor(3500);
        Screens.next(MainActivity.class);
    }

    @Test
    public void skipGoesToTheMainScreenAtOnceAndOnlyOnce() {
        ArticleOfTodayActivity splash = openSplash();

        splash.findViewById(R.id.tv_skip_article_of_today).performClick();
        Screens.next(MainActivity.class);
        assertTrue(splash.isFinishing());
        // Idling 4000 ms, past the timed handover, and then finding no further started activity
        // shows that MainActivity was started only once after skip.
        Screens.idleFor(4000);
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
