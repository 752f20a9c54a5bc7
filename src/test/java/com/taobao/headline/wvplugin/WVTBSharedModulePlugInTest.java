/*
 * Checks the share plugin's showSharedMenu action. A single target shares straight to it and
 * answers success, several targets show the share menu dialog, and a single unsupported target
 * answers the failure callback.
 */
package com.taobao.headline.wvplugin;

import android.app.Dialog;
import android.content.Intent;

import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class WVTBSharedModulePlugInTest {

    /**
     * An unclosed JSON object that ends at the targets key; each test appends the targets array
     * and the closing brace.
     */
    private static final String SHARE = "{\"title\":\"Title\",\"text\":\"Text\",\"image\":\"http://127.0.0.1/i.jpg\","
            + "\"url\":\"http://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=7\",\"targets\":";

    @Test
    public void oneTargetSharesStraightToItAndAnswersThePage() {
        BridgePage page = new BridgePage();
        page.call("TBSharedModule", "showSharedMenu", SHARE + "[\"wxfriend\"]}");

        // Here the share falls back to the system chooser wrapping an ACTION_SEND intent, whose
        // text must contain the feed id.
        Intent chooser = shadowOf(page.activity).getNextStartedActivity(); // no WeChat on the device
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("feedId=7"));
        assertEquals(BridgePage.answer("onSuccess", "HY_SUCCESS"), page.answer());
    }

    @Test
    public void severalTargetsOpenTheShareMenu() {
        BridgePage page = new BridgePage();
        page.call("TBSharedModule", "showSharedMenu", SHARE + "[\"wxfriend\",\"qq\"]}");

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Showing the menu starts no activity until a target is tapped.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void oneUnsupportedTargetAnswersTheErrorCallback() {
        BridgePage page = new BridgePage();
        page.call("TBSharedModule", "showSharedMenu", SHARE + "[\"mail\"]}");

        // mail is not a target the plugin handles, so nothing is started and the page gets
        // HY_FAILED.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertEquals(BridgePage.answer("onFailure", "HY_FAILED"), page.answer());
    }
}
