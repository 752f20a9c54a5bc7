package com.taobao.headline.wvplugin;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.android.headline.broswer.webview.HybridWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page in the browser's web view calls HLWebRouter through the WindVane bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVHLWebRouterPlugInTest {

    private FragmentActivity activity;
    private WVUCWebView webView;

    @Before
    public void openPage() {
        // as HeadlineApplication.initWindWane registers it
        WVPluginManager.registerPlugin("HLWebRouter", WVHLWebRouterPlugIn.class);
        activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("URL", "http://127.0.0.1/a.html");
        args.putBoolean("LAZYLOAD", false);
        HybridWebViewFragment fragment = HybridWebViewFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        webView = fragment.getWebView();
    }

    private void callFromPage(String plugin, String action) {
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME);
        bridge.call(plugin, action, "{}", "7");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void popOnFirstPageFinishesTheActivity() {
        callFromPage("HLWebRouter", "pop");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popWithHistoryGoesBackInThePage() {
        ShadowWebView page = shadowOf(webView);
        page.pushEntryToHistory("http://127.0.0.1/a.html");
        page.pushEntryToHistory("http://127.0.0.1/b.html");
        callFromPage("HLWebRouter", "pop");
        assertFalse(activity.isFinishing());
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void unknownActionAnswersTheErrorCallback() {
        callFromPage("HLWebRouter", "push");
        assertFalse(activity.isFinishing());
        assertEquals("window.WindVane&&window.WindVane.onFailure(\"7\",{\"ret\":\"HY_NO_HANDLER\"});",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
