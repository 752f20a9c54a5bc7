package com.taobao.headline;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What Android does between the app's screens in the tests: start what was asked, run the clock. */
public class Screens {

    /** The next activity the app started, which must be of the given class. */
    public static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the next service the app started to its end (an IntentService's work on its own thread). */
    public static void runNextService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            if (service instanceof IntentService) {
                Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
                shadowOf(worker).idle();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers come from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out");
    }

    /** Taps the target on the share menu that the app shows. */
    public static void share(AliShareType target) {
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no share menu", menu != null && menu.isShowing());
        GridView grid = (GridView) menu.findViewById(com.alibaba.android.nxt.servicehub.R.id.share_menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (target.getValue().equals(((SharePluginInfo) grid.getAdapter().getItem(i)).mPluginKey)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail("no " + target + " on the share menu");
    }
}
