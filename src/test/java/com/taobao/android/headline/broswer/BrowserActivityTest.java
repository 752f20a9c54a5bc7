/*
 * Drives the in-app browser end to end under Robolectric. Each test navigates to a URL through the
 * app's navigation helper, checks that the started intent targets BrowserActivity, and builds that
 * activity from it. The gateway rule serves a canned feed-detail answer registered in setUp, and
 * the hosted web view is read through the fragment in the webview container. The tests fire web
 * view callbacks (title, page start) by hand through shadows and wait on Screens.await before
 * checking the action bar, social bar, options menu and share intent.
 */
package com.taobao.android.headline.broswer;

import android.app.Application;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.webkit.WebView;

import com.taobao.android.headline.broswer.webview.HybridWebViewFragment;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.ali.adapt.api.share.AliShareType;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;
import com.taobao.headline.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A feed's detail URL opens the browser with the page, its title, menu and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class BrowserActivityTest {
    /**
     * Carries feedId=42, which the first test expects to see sent in the feed-detail request.
     */
    private static final String DETAIL = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=42";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Gateway gateway = new Gateway();

    @Before
    public void setUp() throws Exception {
        // Registered before every test; the title and detailUrlForShare here, not the page title,
        // are what the share intent later carries.
        gateway.answer("mtop.taobao.hlservice.feed.detail", "{\"feedId\":42,\"title\":\"Spring tea\","
                + "\"detailUrlForShare\":\"https://h5.m.taobao.com/s/42\",\"imageUrl\":\"http://127.0.0.1/tea.jpg\"}");
    }

    private BrowserActivity open(String url) {
        NavHelper.nav(app, url);
        // NavHelper.nav starts the activity on the application, so the intent is taken from the
        // application shadow rather than from an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        // setup() moves the activity through create, start, resume and visible, so the fragment
        // and web view exist when the helper returns.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(BrowserActivity activity) {
        HybridWebViewFragment page = (HybridWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.webview_container);
        return page.getWebView();
    }

    private static MenuBuilder menu(BrowserActivity activity) {
        // A fresh MenuBuilder on each call holds only the items the activity adds at that moment,
        // so a later call reflects menu changes made after onPageStarted.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void detailLoadsThePageWithItsTitleAndSharesTheFeed() throws Exception {
        final BrowserActivity activity = open(DETAIL);
        // Loading may happen after setup returns, so the test waits until the web view reports any
        // loaded URL.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView(activity)).getLastLoadedUrl() != null;
            }
        });
        // The feedId in the request comes from the URL's query, 42.
        assertEquals(42L, gateway.last("mtop.taobao.hlservice.feed.detail").getLongValue("feedId"));
        WebView page = webView(activity);
        assertEquals(DETAIL, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social_bar_root).getVisibility());

        // Title and page start are sent by hand because a shadowed web view fires no callbacks
        // itself.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Spring tea, brewed");
        shadowOf(page).getWebViewClient().onPageStarted(page, DETAIL, null);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Spring tea, brewed".equals(String.valueOf(activity.getSupportActionBar().getTitle()));
            }
        });
        assertTrue(activity.getSupportActionBar().isShowing());
        assertNotNull(menu(activity).findItem(R.id.headline_menu_share));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.headline_menu_share));
        // Screens.share picks the Weixin channel in the share panel opened by the menu click.
        Screens.share(AliShareType.Share2Weixin);
        // The started activity wraps the real send intent in EXTRA_INTENT; its subject is the
        // detail answer's title "Spring tea", not the page title "Spring tea, brewed".
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spring tea", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://h5.m.taobao.com/s/42"));
        // After the one share intent, no further activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void urlFlagsHideTitleSocialBarAndMenu() throws Exception {
        // The three flags ride in the query string; the next assertion shows the web view still
        // loads the URL with them unchanged.
        String url = DETAIL + "&__noTitle=true&__noBottomBar=true&__noMenuItem=true";
        final BrowserActivity activity = open(url);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView(activity)).getLastLoadedUrl() != null;
            }
        });
        WebView page = webView(activity);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.social_bar_root).getVisibility());
        // With these flags no feed-detail request is made at all, even though feedId=42 is in the
        // URL.
        assertNull(gateway.last("mtop.taobao.hlservice.feed.detail"));

        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        // The condition is already true, so this wait ends at its first check before the menu is
        // read.
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertNull(menu(activity).findItem(R.id.headline_menu_share));
    }

    @Test
    public void pageWithoutFeedIdHasNoSocialBarNorMenu() throws Exception {
        // A URL with no feedId parameter.
        String url = "https://h5.m.taobao.com/headlines/help.html";
        final BrowserActivity activity = open(url);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView(activity)).getLastLoadedUrl() != null;
            }
        });
        WebView page = webView(activity);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Unlike the flagged URL, the action bar stays shown here; only the social bar and the
        // share item are absent.
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.social_bar_root).getVisibility());
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        Screens.await(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertNull(menu(activity).findItem(R.id.headline_menu_share));
    }
}
