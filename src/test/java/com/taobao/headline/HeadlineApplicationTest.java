/*
 * Checks what application start-up leaves in place under Robolectric, with FreshApp as the
 * application. It covers the release environment and its identifier handed to the providers and
 * the calendar module, the navigation route to image preview, the provider implementations, page
 * tracking names and the page cache. It also covers the WindVane plugins registered by name and
 * the environment chooser dialog. Each test reads static proxies that start-up fills in, so every
 * check relies on FreshApp having run before the test body.
 */
package com.taobao.headline;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.widget.TextView;

import com.taobao.android.headline.broswer.BrowserActivity;
import com.taobao.android.headline.comment.provider.ReplyViewProviderImpl;
import com.taobao.android.headline.common.imagepreview.ImagePreviewActivity;
import com.taobao.android.headline.common.imagepreview.wvplugin.HLWVUIImagepreview;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.provider.ReplyViewProviderProxy;
import com.taobao.android.headline.common.provider.SwitchEnvironmentProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.focus.FocusFragment;
import com.taobao.android.headline.home.HomeFragment;
import com.taobao.android.headline.login.UserLoginProviderImpl;
import com.taobao.android.headline.personal.PersonalFragment;
import com.taobao.android.nav.Nav;
import com.taobao.calendar.aidl.jsbridge.calendarJsApi;
import com.taobao.calendar.sdk.TBCalendar;
import com.taobao.headline.env.EnvConfig;
import com.taobao.headline.wvplugin.WVHLWebRouterPlugIn;
import com.taobao.headline.wvplugin.WVTBSharedModulePlugIn;
import com.taobao.headline.wvplugin.WVTBUserTrack;
import com.taobao.headline.wvplugin.WVWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class HeadlineApplicationTest {

    /**
     * Makes a new instance of the page class through its no-argument constructor and asks the
     * tracker for that instance's page name. newInstance throws if the class has no accessible
     * no-argument constructor, which fails the test.
     */
    private static String pageName(Class<?> page) throws Exception {
        return UTPageTracker.getInstance().getTrackPage(page.newInstance()).pageName;
    }

    @Test
    public void startUpGivesTheModulesTheReleaseEnvironmentAndTheNavigation() {
        // Start-up runs in the release environment, where the debug flag must be off; the last
        // test shows that the daily environment turns it on.
        assertTrue(AppInfoProviderProxy.isRelease());
        assertFalse(AppInfoProviderProxy.isDebug());
        assertEquals("600100@headline_android_1.1.0", AppInfoProviderProxy.getTTID());
        // The same identifier must also reach the calendar module's static field, so start-up has
        // to hand it to both.
        assertEquals("600100@headline_android_1.1.0", TBCalendar.ttid);
        assertEquals(AppInfoProvider.CONTAINER_TYPE_APP, AppInfoProviderProxy.getContainerType());

        // toUri must report the preview URL as handled, and Screens.next then requires the started
        // activity to be the image preview screen.
        assertTrue(Nav.from(RuntimeEnvironment.getApplication()).toUri(HLWVUIImagepreview.ImagePreviewUrl));
        Screens.next(ImagePreviewActivity.class);
    }

    @Test
    public void startUpInitsEachModule() throws Exception {
        // Each proxy must hold the app's own implementation after start-up.
        assertTrue(UserLoginProviderProxy.getProxy() instanceof UserLoginProviderImpl);
        assertTrue(ReplyViewProviderProxy.getProxy() instanceof ReplyViewProviderImpl);
        // Each of the four page classes must map to its expected tracking name; pageName builds a
        // new instance for every lookup.
        assertEquals("Page_Focus", pageName(FocusFragment.class));
        assertEquals("Page_My", pageName(PersonalFragment.class));
        assertEquals("Page_Headline", pageName(HomeFragment.class));
        assertEquals("Page_HeadlineDetail", pageName(BrowserActivity.class));
        // The list is saved and read back under one column id; assertEquals compares element by
        // element, so the list read back need not be the same object.
        List<String> page = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(PageCacheProviderProxy.save("column_id_1", page));
        assertEquals(page, PageCacheProviderProxy.get("column_id_1"));
    }

    @Test
    public void aPageThatCannotBeStoredLeavesTheCachedPage() {
        // A first save stores a readable page. The second list holds a plain Object, and the cache
        // must reject it with false while the page read back stays the first one.
        List<String> page = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(PageCacheProviderProxy.save("column_id_2", page));
        assertFalse(PageCacheProviderProxy.save("column_id_2", new ArrayList<>(Arrays.asList("c", new Object()))));
        assertEquals(page, PageCacheProviderProxy.get("column_id_2"));
        // The same page still saves after the rejected save.
        assertTrue(PageCacheProviderProxy.save("column_id_2", page));
    }

    @Test
    public void startUpRegistersThePagePlugins() {
        // Each row pairs the name a page script calls with the class expected to serve it; the
        // calendar API class is expected under the TBURLCache name.
        Object[][] plugins = {{"Base", WVWindow.class}, {"WVTBUserTrack", WVTBUserTrack.class},
                {"HLWebRouter", WVHLWebRouterPlugIn.class}, {"TBSharedModule", WVTBSharedModulePlugIn.class},
                {"HLWVUIImagepreview", HLWVUIImagepreview.class}, {"TBURLCache", calendarJsApi.class}};
        for (Object[] plugin : plugins) {
            // ReflectionHelpers calls the static lookup for each name; a name with no registered
            // class fails the equality check.
            assertEquals(plugin[1], ReflectionHelpers.callStaticMethod(WVPluginManager.class, "getPluginClass",
                    ReflectionHelpers.ClassParameter.from(String.class, plugin[0])));
        }
    }

    @Test
    public void switchingTheEnvironmentRestartsIntoIt() {
        // The chooser dialog needs a running activity to show on, so one is set up first.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SwitchEnvironmentProviderProxy.switchEnvironment(activity);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Before any switch, the current-environment label must show the release environment's
        // text.
        assertEquals("线上", ((TextView) chooser.findViewById(R.id.debug_tool_current_env)).getText().toString());

        // Tapping the daily option must kill the process so the app restarts into it;
        // Robolectric's ShadowProcess records the kill instead of exiting.
        chooser.findViewById(R.id.debug_tool_env_daily).performClick();

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Clearing the cached environment does what a new process would: the next read loads the
        // stored choice again, which must now be daily, and daily counts as debug.
        ReflectionHelpers.setStaticField(EnvConfig.class, "mEnvironment", null); // the next process
        assertTrue(AppInfoProviderProxy.isDaily());
        assertTrue(AppInfoProviderProxy.isDebug());
    }
}
