/*
 * Robolectric tests of an NXTApplication subclass: App appends every lifecycle callback it
 * receives to a list, and the tests check that list after driving activities and a memory trim.
 * They also check that NXTServiceManager resolves AliApplicationService to the package's
 * implementation, and that destroying an activity clears the view held by the InputMethodManager.
 * Because of the class-level @Config, Robolectric builds App before each test, so onCreate, the
 * handler wiring and the manager init have all run before a test body starts.
 */
package com.alibaba.android.nxt;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ali.adapt.api.app.AliApplicationService;
import com.alibaba.android.nxt.lifecycle.AppLifecycleAdapter;
import com.alibaba.android.nxt.lifehandler.impl.AppMemoryHackLifeHandler;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.alibaba.android.nxt.servicehub.impl.app.NXTApplicationServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = NXTApplicationTest.App.class)
public class NXTApplicationTest {

    /** Starts the way HeadlineApplication does: NXTApplication first, then the service manager. */
    public static class App extends NXTApplication {
        /**
         * Entries are kept in arrival order, one per callback, so a repeated state change would
         * show up as an extra entry and break the equality check.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        protected void initLifeHandlers() {
            // The superclass handlers are installed before the recorder is appended, which is why
            // index 0 is expected to hold AppMemoryHackLifeHandler.
            super.initLifeHandlers();
            mLifeHandler.addLifecycleHandler(new AppLifecycleAdapter<Application>() {
                @Override
                public void onAppCreate(Application application, Object... extras) {
                    events.add("create");
                }

                @Override
                public void onAppTrimMemory(Application application, int level, Object... extras) {
                    events.add("trim " + level);
                }

                @Override
                public void onAppStateChanged(Application application, AppState appState) {
                    // Stores the enum constant's name, so the expected list spells the states
                    // exactly as AppState declares them.
                    events.add(appState.name());
                }
            });
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Runs only after super.onCreate has returned, so every NXTApplication setup step
            // comes before any service lookup.
            NXTServiceManager.init(this);
        }
    }

    @Test
    public void startWiresTheLifecycleHandlers() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(AppMemoryHackLifeHandler.instance(), app.mLifeHandler.get(0));

        // Two activities are started and both stopped, yet the expected list has one Foreground
        // and one Background. The state is therefore expected to change only when the first
        // activity starts and when the last one stops, not once per activity.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        second.pause().stop();
        // Called directly on the application. TRIM_MEMORY_UI_HIDDEN is 20, which the "trim 20"
        // entry checks.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        assertEquals(Arrays.asList("create", "Foreground", "Background", "trim 20"), app.events);
    }

    @Test
    public void serviceFoundThroughTheManagerIsThePackagesImplementation() {
        AliApplicationService service = NXTServiceManager.getInstance().findServiceImpl(AliApplicationService.class);

        assertTrue(service instanceof NXTApplicationServiceImpl);
        // The service must return the very instance Robolectric created as the application.
        assertSame(RuntimeEnvironment.getApplication(), service.getApplication());
    }

    @Test
    public void destroyedActivityIsDroppedFromTheInputMethodManager() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        View focused = new View(controller.get());
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sets the manager's private served-view field by reflection so that it references a view
        // built on the activity's context, as it does when that view holds input focus.
        ReflectionHelpers.setField(imm, "mServedView", focused);

        // Drives the full pause, stop and destroy sequence. The assertion below expects the field
        // to be cleared once the destroy has been handled.
        controller.pause().stop().destroy();

        assertNull(ReflectionHelpers.getField(imm, "mServedView"));
    }
}
