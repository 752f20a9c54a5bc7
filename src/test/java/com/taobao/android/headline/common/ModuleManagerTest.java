/*
 * Checks how ModuleManager reads module rows of "key=value" strings. Modules whose class loads are
 * created and initialised in initLevel order, and rows whose class cannot be found are skipped.
 * The launcher class is taken from a loadable row's launcherCls. Each test resets the singleton
 * through reflection and records init calls in a shared static list.
 */
package com.taobao.android.headline.common;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    /**
     * Static because the manager creates the modules itself; each module adds its name in onInit.
     */
    static final List<String> INITS = new ArrayList<>();

    public static class LateModule implements Module {
        @Override public void onInit(Context context) { INITS.add("late"); }
        @Override public void onClearMemory(Context context) { }
    }

    public static class EarlyModule implements Module {
        @Override public void onInit(Context context) { INITS.add("early"); }
        @Override public void onClearMemory(Context context) { }
    }

    private static ModuleManager freshManager() throws Exception {
        // Clears the private static singleton so each test gets a new manager; INITS is cleared
        // too.
        Field f = ModuleManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        INITS.clear();
        return ModuleManager.getInstance();
    }

    @Test
    public void initsModulesInLevelOrderAndPicksLauncherByLaunchLevel() throws Exception {
        ModuleManager manager = freshManager();
        manager.initModule(RuntimeEnvironment.getApplication(), new String[][]{
                {"cls=" + LateModule.class.getName(), "initLevel=10", "launchLevel=10",
                        "launcherCls=" + String.class.getName()},
                {"cls=com.example.AbsentModule", "initLevel=1", "launchLevel=-5",
                        "launcherCls=" + Integer.class.getName()},
                {"cls=" + EarlyModule.class.getName(), "initLevel=2", "launchLevel=-1",
                        "launcherCls=" + StringBuilder.class.getName()},
        });
        // Early (initLevel 2) runs before Late (10); the absent class at level 1 adds nothing.
        assertEquals(Arrays.asList("early", "late"), INITS);
        // StringBuilder wins with Early's launchLevel -1 over Late's 10; the absent row's -5 does
        // not count because its class does not load.
        assertEquals(StringBuilder.class, manager.getLaunchCls());
    }

    @Test
    public void rowWithoutLauncherLeavesTheLaunchToALaterRow() throws Exception {
        ModuleManager manager = freshManager();
        manager.initModule(RuntimeEnvironment.getApplication(), new String[][]{
                {"cls=" + EarlyModule.class.getName()},
                {"cls=" + LateModule.class.getName(), "launcherCls=" + String.class.getName()}});
        // The first row has no launcherCls, so the launcher comes from the second row.
        assertEquals(String.class, manager.getLaunchCls());
    }

    @Test
    public void noLoadableRowLeavesNoLauncher() throws Exception {
        ModuleManager manager = freshManager();
        manager.initModule(RuntimeEnvironment.getApplication(), new String[][]{
                {"cls=com.example.AbsentModule", "launcherCls=" + String.class.getName()}});
        // The only row's class does not load, so neither its launcher nor any init is taken.
        assertNull(manager.getLaunchCls());
        assertEquals(0, INITS.size());
    }
}
