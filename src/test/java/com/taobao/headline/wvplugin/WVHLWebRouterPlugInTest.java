/*
 * Checks the HLWebRouter plugin's pop action through a BridgePage. With no history it finishes the
 * activity and sends no answer, and with history it goes back once in the web view. An unknown
 * action answers the failure callback with HY_NO_HANDLER.
 */
package com.taobao.headline.wvplugin;

import com.taobao.headline.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class WVHLWebRouterPlugInTest {

    private BridgePage page;

    /**
     * A new page for each test, so activity state and web view history do not carry from one test
     * into the next.
     */
    @Before
    public void openPage() {
        page = new BridgePage();
    }

    @Test
    public void popOnFirstPageFinishesTheActivity() {
        page.call("HLWebRouter", "pop", "{}");
        assertTrue(page.activity.isFinishing());
        // answer is the last script the web view evaluated, and it must be null here because pop
        // on the first page answers nothing.
        assertNull(page.answer());
    }

    @Test
    public void popWithHistoryGoesBackInThePage() {
        ShadowWebView history = shadowOf(page.webView);
        // Two entries make going back possible, so pop must call goBack exactly once and leave the
        // activity open.
        history.pushEntryToHistory("http://127.0.0.1/a.html");
        history.pushEntryToHistory("http://127.0.0.1/b.html");
        page.call("HLWebRouter", "pop", "{}");
        assertFalse(page.activity.isFinishing());
        assertEquals(1, history.getGoBackInvocations());
    }

    @Test
    public void unknownActionAnswersTheErrorCallback() {
        page.call("HLWebRouter", "push", "{}");
        assertFalse(page.activity.isFinishing());
        assertEquals(BridgePage.answer("onFailure", "HY_NO_HANDLER"), page.answer());
    }
}
