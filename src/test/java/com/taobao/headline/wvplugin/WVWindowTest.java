/*
 * Checks the Base plugin's openWindow action through a BridgePage. JSON params with a url start
 * BrowserActivity on that URL and answer success. Params that are not JSON, or are empty, start
 * nothing and answer HY_FAILED.
 */
package com.taobao.headline.wvplugin;

import android.content.Intent;

import com.taobao.headline.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class WVWindowTest {

    private BridgePage page;

    /**
     * A new page for each test keeps activities started in one test out of the next test's checks.
     */
    @Before
    public void openPage() {
        page = new BridgePage();
    }

    @Test
    public void openWindowNavigatesToTheUrlAndAnswersSuccess() {
        page.call("Base", "openWindow", "{\"url\":\"http://127.0.0.1/next.html\"}");
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("com.taobao.android.headline.broswer.BrowserActivity", started.getComponent().getClassName());
        // The URL travels as the intent's data, not as an extra.
        assertEquals("http://127.0.0.1/next.html", started.getDataString());
        assertEquals(BridgePage.answer("onSuccess", "HY_SUCCESS"), page.answer());
    }

    @Test
    public void paramsThatAreNotJsonAnswerTheErrorCallback() {
        // A query-string style value is not JSON, so the plugin cannot read a url from it.
        page.call("Base", "openWindow", "url=next.html");
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertEquals(BridgePage.answer("onFailure", "HY_FAILED"), page.answer());
    }

    @Test
    public void emptyParamsAnswerTheErrorCallback() {
        page.call("Base", "openWindow", "");
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertEquals(BridgePage.answer("onFailure", "HY_FAILED"), page.answer());
    }
}
