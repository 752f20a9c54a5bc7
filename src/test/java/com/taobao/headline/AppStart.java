/*
 * Runs the whole app in one Robolectric test, with the test acting as the Android system. It
 * launches the package's LAUNCHER intent, then advances the main looper in 100 ms steps for 12
 * seconds. On each step it starts the services and activities the app queued on the application
 * shadow and now and then saves the top screen as a picture. The open list keeps the activity
 * controllers in launch order as a back stack, and names maps each activity to its numbered file
 * name. A launch pauses the screen below, sets up the new one, and then stops the old one,
 * destroying it if it has finished.
 */
package com.taobao.headline;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run as Android would (README, "Run the app"): the manifest's Application, then
 * the LAUNCHER activity, then each activity and service the app starts, with the clock running so
 * the splash's timers fire. Prints each screen as it opens and saves its last look (and a dialog
 * over it) as target/screens/NN-Name.png.
 * Not part of the default test run (no Test suffix); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * 12 seconds times 10 steps of 100 ms makes 120 ticks of looper time.
     */
    private static final int SECONDS = 12;

    private final File dir = new File("target/screens");
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final Map<Activity, String> names = new HashMap<>();

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // Pictures from earlier runs are deleted, so the folder holds only this run's screens.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + ", mtop.gateway=" + System.getProperty("mtop.gateway"));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher);
        for (int tick = 0; tick < SECONDS * 10; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // worker threads (services, network) answer in real time
            follow(app);
            // A shot is taken on ticks 4, 9, ..., 119, which is every half second of looper time,
            // or 24 shots before the last one below.
            if (tick % 5 == 4) {
                shoot();
            }
        }
        shoot();
        Activity top = top();
        System.out.println("[start] on screen at the end: " + (top == null ? "none" : top.getClass().getName()));
    }

    /** Starts what the app asked for since the last look: services first, then activities. */
    private void follow(Application app) throws Exception {
        Intent service;
        // Both loops drain their queues, so several intents queued during one tick are all handled
        // in the order they were queued.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            runService(app, service);
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An implicit intent gets a component from the package manager. One that resolves to
        // nothing is logged and dropped.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[start] no screen for " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // If an instance of the same class is open, not finishing and not in standard launch mode,
        // it gets the intent through newIntent instead of a second copy being built.
        for (ActivityController<? extends Activity> c : open) {
            if (c.get().getClass() == cls && !c.get().isFinishing() && isSingle(c.get())) {
                c.newIntent(intent);
                System.out.println("[start] screen " + cls.getName() + " takes " + intent.getDataString());
                return;
            }
        }
        System.out.println("[start] screen opened: " + cls.getName() + (intent.getDataString() == null ? "" : " " + intent.getDataString()));
        ActivityController<? extends Activity> previous = open.isEmpty() ? null : open.get(open.size() - 1);
        if (previous != null) {
            // The old screen is shot before it pauses, so its last look is saved before the new
            // screen covers it.
            shoot();
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        open.add(controller);
        // Entries are never removed from names, so numbers follow the order of opening: the third
        // screen opened, say MainActivity, becomes 03-MainActivity.
        names.put(controller.get(), String.format("%02d-%s", names.size() + 1, cls.getSimpleName()));
        visible(controller.get());
        if (previous != null) {
            // The old screen is stopped only after the new one is set up and visible. If it called
            // finish, it is destroyed and dropped from the stack.
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
                open.remove(previous);
                System.out.println("[start] screen closed: " + previous.get().getClass().getName());
            }
        }
    }

    private boolean isSingle(Activity a) throws Exception {
        // LAUNCH_MULTIPLE is the standard mode, and every other mode counts as single.
        int mode = a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode;
        return mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
    }

    private void runService(Application app, Intent intent) throws Exception {
        // An explicit component is used as it is. Otherwise the service name comes from the
        // package manager, and no match leaves name null.
        ResolveInfo info = intent.getComponent() != null ? null : app.getPackageManager().resolveService(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info == null ? null : info.serviceInfo.name;
        if (name == null) {
            System.out.println("[start] no service for " + intent);
            return;
        }
        System.out.println("[start] service started: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
        // The service is created and given one onStartCommand with flags 0 and start id 1. It is
        // never bound or destroyed here.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private Activity top() {
        // The search walks down from the newest controller and skips finishing activities, so a
        // screen that has called finish but is still listed is never shot.
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).get().isFinishing()) {
                return open.get(i).get();
            }
        }
        return null;
    }

    /** Tells the window it is visible, so views that wait for it (Fresco's) load their images. */
    private static void visible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // getViewRootImpl is a hidden method, so it is called by reflection. It returns null while
        // the window is not attached, and then nothing is sent.
        Object root = ReflectionHelpers.callInstanceMethod(decor, "getViewRootImpl");
        if (root != null) {
            ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
    }

    private void shoot() throws IOException {
        Activity top = top();
        if (top == null) {
            return;
        }
        save(names.get(top), top.getWindow().getDecorView());
        // The latest dialog may have been opened over an earlier screen. It is saved under the
        // current top's name, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(names.get(top) + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private void save(String name, View view) throws IOException {
        // A view that has not been laid out has zero size, and createBitmap rejects a zero width
        // or height, so such a view is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        // Each shot overwrites the same file, so its path is printed only the first time.
        boolean first = !file.exists();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (first) {
            System.out.println("[start] picture " + file.getPath());
        }
    }
}
