/*
 * Robolectric test of the account settings screen. Opening it must leave the user signed in with
 * the nickname shown. Logging out through the confirm dialog must then clear the login and finish
 * the screen.
 */
package com.taobao.android.headline.personal.setting.personal;

import android.os.Looper;
import android.widget.TextView;

import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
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

/** Account settings signs in when needed, shows the account, and logs out after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class PersonalSettingActivityTest {

    @Test
    public void signsInShowsTheAccountAndLogsOut() {
        PersonalSettingActivity activity = Robolectric.setupActivity(PersonalSettingActivity.class);
        // The sign-in and the nickname update are posted to the main looper, and idling runs them
        // before the login and text checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserLoginProviderProxy.isLogin());
        assertEquals("headline", ((TextView) activity.findViewById(R.id.personal_setting_nickname)).getText().toString());

        activity.findViewById(R.id.personal_setting_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_ok).performClick();
        // The logout work is posted as well, so the looper is idled again before isLogin and
        // isFinishing are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserLoginProviderProxy.isLogin());
        assertTrue(activity.isFinishing());
    }
}
