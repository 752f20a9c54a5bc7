/*
 * Checks how navigation resolves URLs. A URL mapped to its own activity opens that activity rather
 * than the browser, keeping the caller's extras and adding the flag that hides the bottom bar. A
 * URL that no filter handles opens nothing.
 */
package com.taobao.headline.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.android.headline.common.fragment.webview.filter.BrowserUrlFilter;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class NavResolverProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mappedUrlOpensItsOwnActivityOverTheBrowser() {
        // The extra is set on the caller's side and must arrive unchanged on the started activity.
        Bundle extras = new Bundle();
        extras.putLong("video_feed_id", 7L);
        // navNoSocialBar must route this URL to the video detail screen and add __noBottomBar=true
        // to its query.
        NavHelper.navNoSocialBar(app, extras, "http://h5.m.taobao.com/headlines/videoDetail.htm");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.android.headline.main.video.VideoDetailActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("video_feed_id", 0));
        assertEquals("true", started.getData().getQueryParameter("__noBottomBar"));
    }

    @Test
    public void unknownUrlOpensNothing() {
        // filtrate must return false for a URL it has no route for, and no activity may be
        // started.
        assertFalse(new BrowserUrlFilter(app).filtrate("headline://nowhere/page"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
