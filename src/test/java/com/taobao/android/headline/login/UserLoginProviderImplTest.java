/*
 * Robolectric tests of sign-in through the provider proxy and through UserLogin directly. Each
 * callback appends a word to a list, and the main looper is drained after every login or logout so
 * that work posted there runs before the assertions. The first test checks the order of events and
 * the provider's user state across a login and a logout. The second checks that a callback given
 * to one loginWithUi call is not called again on a later login.
 */
package com.taobao.android.headline.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.login.user.LoginCallBack;
import com.taobao.headline.FreshApp;
import com.taobao.leopard.component.login.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class UserLoginProviderImplTest {

    @Test
    public void loginThenLogoutReachRegisteredCallbacks() {
        UserLoginProvider provider = UserLoginProviderProxy.getProxy();
        final List<String> events = new ArrayList<String>();
        // The anonymous callback records each event as a word, so one list comparison checks both
        // which callbacks fired and in what order.
        provider.registerLoginCallback(new UserLoginProvider.ILoginCallBack() {
            public void isInLogin() { events.add("inLogin"); }
            public void onSuccess() { events.add("success"); }
            public void onCancel() { events.add("cancel"); }
            public void onFailed() { events.add("failed"); }
            public void onLogout() { events.add("logout"); }
        });

        provider.login(true);
        // Idling the main looper runs whatever the login posted to it; the assertions below expect
        // the callback to have run by then.
        shadowOf(Looper.getMainLooper()).idle();
        // Only onSuccess is expected for this login: isInLogin, onCancel and onFailed must not
        // have added anything.
        assertEquals(Arrays.asList("success"), events);
        assertTrue(provider.isLogin());
        assertFalse(provider.getUserId().isEmpty());
        assertFalse(provider.getNick().isEmpty());

        provider.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("success", "logout"), events);
        assertFalse(provider.isLogin());
        // After logout the user id is expected to be the empty string, not null.
        assertEquals("", provider.getUserId());
    }

    @Test
    public void loginCallbackHearsOnlyItsOwnLogin() {
        final List<String> events = new ArrayList<String>();
        UserLogin.loginWithUi(new LoginCallBack() {
            @Override public void onSuccess() { events.add("first"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        UserLogin.logout();
        shadowOf(Looper.getMainLooper()).idle();
        UserLogin.loginWithUi(new LoginCallBack() {
            @Override public void onSuccess() { events.add("second"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // If the first callback were still attached during the second login, the list would hold
        // three entries, such as first, first, second; exactly two shows that each callback hears
        // only its own login.
        assertEquals(Arrays.asList("first", "second"), events);
    }
}
