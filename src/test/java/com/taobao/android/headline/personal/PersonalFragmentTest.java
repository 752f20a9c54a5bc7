/*
 * Tests the personal tab hosted alone in a plain FragmentActivity. setUp attaches a new
 * PersonalFragment so its view exists before each test, click taps a view by id and drains the
 * main looper, and opened describes the next started activity by its short class name plus any
 * data URI. One test follows the head area through sign-in, by tapping the anonymous avatar, and
 * through sign-out via the proxy. The other walks the entries and checks the screen each one
 * opens.
 */
package com.taobao.android.headline.personal;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.headline.FreshApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab follows sign-in and sign-out, and its entries open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class PersonalFragmentTest {
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        PersonalFragment fragment = PersonalFragment.newInstance();
        // commitNow runs the transaction synchronously, so the fragment's view is available on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs work posted by the tap before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Without data the description is the class name alone, such as the FootprintActivity
        // name; with data, a space and the URI follow.
        return intent.getComponent().getShortClassName() + (intent.getData() != null ? " " + intent.getData() : "");
    }

    @Test
    public void signInAndOutSwitchTheHead() {
        assertEquals(View.VISIBLE, root.findViewById(R.id.personal_user_info_unlogin).getVisibility());

        // Tapping the anonymous avatar signs in, which swaps the head to the signed-in layout with
        // the nickname headline.
        click(R.id.personal_no_login_head_icon);
        assertEquals(View.GONE, root.findViewById(R.id.personal_user_info_unlogin).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.personal_user_info_login).getVisibility());
        assertEquals("headline", ((TextView) root.findViewById(R.id.personal_nickname)).getText().toString());

        UserLoginProviderProxy.logout();
        // Sign-out must switch the head back, and idling lets that change happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.personal_user_info_unlogin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.personal_user_info_login).getVisibility());
    }

    @Test
    public void entriesOpenMessagesFavouritesFeedbackAndTheOtherScreens() {
        // messages need a sign-in first: the first tap signs in and opens nothing
        click(R.id.personal_message);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Now that the user is signed in, the second tap opens MessageActivity at the message-box
        // URL.
        click(R.id.personal_message);
        assertEquals("com.taobao.android.headline.message.MessageActivity http://h5.m.example/headline/messagebox.htm", opened());
        click(R.id.personal_collect);
        assertEquals("com.taobao.android.headline.broswer.BrowserActivity"
                + " http://h5.m.example/headlines/app-my-favorites.html?__noBottomBar=true&__noMenuItem=true", opened());
        click(R.id.personal_feedback);
        assertEquals("com.taobao.android.headline.broswer.BrowserActivity"
                + " http://h5.m.example/headlines/app-feedback.html?__noBottomBar=true&__noMenuItem=true", opened());
        click(R.id.personal_footprint);
        assertEquals("com.taobao.android.headline.personal.footprint.FootprintActivity", opened());
        click(R.id.personal_setting);
        assertEquals("com.taobao.android.headline.personal.setting.SettingActivity", opened());
        // The signed-in avatar opens the personal settings screen.
        click(R.id.personal_head_icon);
        assertEquals("com.taobao.android.headline.personal.setting.personal.PersonalSettingActivity", opened());
    }
}
