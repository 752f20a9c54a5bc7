/*
 * Robolectric test that drives the settings screen by its clicks. The cache row must raise a
 * confirm dialog that its ok button dismisses. The help, about and account rows must each queue
 * one started activity, and these are read back from the activity's shadow in the order they were
 * clicked. FreshApp as the application resets the process-wide singletons, so the screen starts
 * from a fresh app state.
 */
package com.taobao.android.headline.personal.setting;

import android.app.Dialog;
import android.content.Intent;

import com.taobao.android.headline.personal.R;
import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings asks before clearing the cache and opens help, about and the account settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SettingActivityTest {

    @Test
    public void clearCacheConfirmsAndTheRowsOpenTheirPages() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.setting_cleancache).performClick();
        // getLatestDialog returns the newest dialog Robolectric has seen, so this relies on the
        // cache click being the only thing that showed one before this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.setting_clean_cahce_ok).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.setting_help).performClick();
        // Each click queues its intent on the activity's shadow and getNextStartedActivity takes
        // them out in order, so each check has to follow its own click or the intents would pair
        // with the wrong rows.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taobao.android.headline.broswer.BrowserActivity", help.getComponent().getClassName());
        assertEquals("/headlines/app-help.html", help.getData().getPath());
        activity.findViewById(R.id.setting_about).performClick();
        // The about row is compared on its whole data string, so the two query flags on the page
        // address are part of what is checked.
        assertEquals("http://h5.m.portal.example/headlines/app-about.html?__noBottomBar=true&__noMenuItem=true",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.setting_personal).performClick();
        assertEquals("com.taobao.android.headline.personal.setting.personal.PersonalSettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
