/*
 * Checks two behaviours of the hybrid web view fragment hosted in a bare FragmentActivity. A
 * lazily loading page waits a fixed delay after becoming visible before loading its URL. The back
 * key first closes a full-screen custom view shown through the web chrome client.
 */
package com.taobao.android.headline.broswer.webview;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class HybridWebViewFragmentTest {

    /**
     * Builds the fragment from a bundle with URL and LAZYLOAD keys; commitNow attaches it
     * synchronously, so its web view exists on return.
     */
    private static HybridWebViewFragment show(boolean lazyLoad) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("URL", "http://127.0.0.1/column.html");
        args.putBoolean("LAZYLOAD", lazyLoad);
        HybridWebViewFragment fragment = HybridWebViewFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void lazyPageLoadsHalfASecondAfterItBecomesVisible() {
        HybridWebViewFragment fragment = show(true);
        fragment.setUserVisibleHint(true);
        // Main looper time is advanced by hand: at 400 ms nothing is loaded, and 100 ms more (500
        // ms in all) loads the URL, so the delay lies in (400, 500] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(fragment.getWebView()).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("http://127.0.0.1/column.html", shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void backKeyClosesFullScreenVideoFirst() {
        HybridWebViewFragment fragment = show(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no custom view shown, back is not consumed and returns false.
        assertFalse(fragment.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // A one-element array lets the anonymous callback record the call.
        final boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(fragment.getWebView()).getWebChromeClient();
        chrome.onShowCustomView(new View(fragment.getActivity()), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // Back is now consumed and hides the custom view through its callback.
        assertTrue(fragment.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(hidden[0]);
    }
}
