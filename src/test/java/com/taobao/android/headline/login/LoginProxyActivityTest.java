/*
 * The sign-in proxy activity is built only through create and start. Its mask must be visible and
 * the session must already count as valid. Running the queued main-looper work must then hide the
 * mask and finish the activity.
 */
package com.taobao.android.headline.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.taobao.headline.FreshApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sign-in proxy screen masks itself, starts the sign-in and closes when it is told the outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class LoginProxyActivityTest {

    @Test
    public void masksSignsInAndClosesOnTheLoginBroadcast() {
        LoginProxyActivity activity = Robolectric.buildActivity(LoginProxyActivity.class).create().start().get();
        View mask = activity.findViewById(R.id.mask_layout);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(CustomLogin.checkSessionValid());

        // Runs the tasks posted to the main looper. The test's expected outcome of sign-in, the
        // hidden mask and the finishing activity, must happen within these tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
