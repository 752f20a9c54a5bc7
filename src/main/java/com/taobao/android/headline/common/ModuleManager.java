/*
 * Singleton that turns a table of key=value module rows into running modules and chooses a
 * launcher activity class. Rows whose class cannot be loaded are dropped; the rest are grouped by
 * initLevel, groups are sorted ascending, and each Module is instantiated reflectively and given
 * onInit in that order. An init state of none, running or done makes a repeat call after
 * completion only replay the init callbacks and makes a call during init return at once. Activity
 * lifecycle callbacks registered during init call onClearMemory on every created module whenever
 * the tracked activity count falls to zero.
 */
package com.taobao.android.headline.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModuleManager {

    /**
     * Init states advance strictly none to running to done and never go back.
     */
    private static final int INIT_STATE_NONE = 1;
    private static final int INIT_STATE_ING = 2;
    private static final int INIT_STATE_END = 3;

    private static ModuleManager sInstance;

    /**
     * Module instances in the order they were initialised, including any whose onInit threw.
     */
    private List<Module> mModuleList = new ArrayList<>();
    private List<ModuleConfigList> mConfigList;
    private int mInitState = INIT_STATE_NONE;
    /**
     * Stays null when no loadable row offered a launcherCls or that class failed to load.
     */
    private Class mLaunchCls;
    private ModuleInitCallback mModuleInitCallback;

    private ModuleManager() {
    }

    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts creations minus destructions since registration; activities created before
        // initModule are not counted, so the value can drop below zero.
        int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            activityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCount--;
            // Example: two activities created, one destroyed leaves 1 and nothing happens;
            // destroying the second reaches 0 and clears memory, and this repeats each time the
            // count returns to zero.
            if (activityCount <= 0) {
                notifyModuleClearMemory(activity.getApplication());
            }
        }
    };

    private void parseModuleConfig(String[][] config) {
        // A null table yields no groups and leaves mLaunchCls unchanged.
        if (config == null) {
            mConfigList = new ArrayList<>();
            return;
        }
        ModuleConfigBean launcher = null;
        List<ModuleConfigList> list = new ArrayList<>();
        for (String[] arr : config) {
            ModuleConfigBean bean = ModuleConfigBean.parse(arr);
            // skip modules whose class is not available
            try {
                // A row without cls gives Class.forName a null name, which throws and so skips the
                // row; a successful lookup also runs the class's static initialisers.
                Class.forName(bean.cls);
            } catch (Exception e) {
                continue;
            }

            ModuleConfigList pushList = null;
            // Linear search for an existing group with the same level; a group is created only
            // when it gets its first bean, so no group is empty.
            for (ModuleConfigList item : list) {
                if (item.level == bean.initLevel) {
                    pushList = item;
                    break;
                }
            }
            if (pushList == null) {
                pushList = new ModuleConfigList();
                pushList.level = bean.initLevel;
                list.add(pushList);
            }
            pushList.config.add(bean);
            // Among beans with a launcherCls, the one with the smallest launchLevel supplies the
            // launcher. On ties the earlier row wins.
            if (bean.launcher == null) {
                // no launcher to offer
            } else if (launcher == null) {
                launcher = bean;
            } else if (bean.launchLevel < launcher.launchLevel) {
                launcher = bean;
            }
        }
        // Collections.sort is stable and beans were appended in row order, so levels 10, 1, 5
        // become 1, 5, 10 while rows sharing a level keep their table order.
        Collections.sort(list, new ModuleConfigList());

        List<List<ModuleConfigBean>> initParamList = new ArrayList();
        for (ModuleConfigList aList : list) {
            initParamList.add(aList.config);
        }

        String launcherStr = null == launcher ? null : launcher.launcher;
        try {
            // With no launcher the name is null and Class.forName throws; the exception is printed
            // and mLaunchCls keeps its earlier value.
            mLaunchCls = Class.forName(launcherStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConfigList = list;
    }

    public void initModule(Context context, String[][] config) {
        // After completion, a repeat call only re-announces every created module to the callback,
        // in init order, and ignores the new config.
        if (mInitState == INIT_STATE_END) {
            for (Module module : mModuleList) {
                if (null != mModuleInitCallback) {
                    mModuleInitCallback.onModuleInitEnd(module.getClass().getName());
                }
            }
            return;
        } else if (mInitState != INIT_STATE_NONE) {
            return;
        }
        // Set before parsing so that any re-entrant call is rejected by the check above.
        mInitState = INIT_STATE_ING;
        parseModuleConfig(config);

        // The application context must be an Application instance, otherwise this cast throws.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        for (int i = 0; i < mConfigList.size(); i++) {
            List<ModuleConfigBean> configList = mConfigList.get(i).config;
            if (configList.size() == 0) {
                continue;
            }
            for (ModuleConfigBean config_ : configList) {
                Module module = newInstanceModule(config_.cls);
                // Rows whose class does not implement Module or cannot be instantiated are skipped
                // and get no callback.
                if (null == module) continue;
                // Added before onInit so the module still receives onClearMemory even if its
                // onInit throws.
                mModuleList.add(module);
                try {
                    // Only Exception is caught; an Error escapes initModule and leaves the state
                    // at running, so every later call returns early.
                    module.onInit(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after onInit whether or not onInit threw.
                if (null != mModuleInitCallback) {
                    mModuleInitCallback.onModuleInitEnd(module.getClass().getName());
                }
            }
        }
        mInitState = INIT_STATE_END;
    }

    /**
     * Starts whatever class parsing chose, so it depends on initModule having found a launcher.
     */
    public void launchActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, mLaunchCls);
        activity.startActivity(intent);
    }

    public Class getLaunchCls() {
        return mLaunchCls;
    }

    public boolean isLaunchCls(Class cls) {
        // Null on either side answers false rather than comparing.
        if (cls == null || mLaunchCls == null) return false;
        return mLaunchCls.equals(cls);
    }

    public void setModuleInitCallback(ModuleInitCallback callback) {
        mModuleInitCallback = callback;
    }

    private Module newInstanceModule(String cls) {
        try {
            Class<Module> moduleCls = Module.class;
            Class configCls = Class.forName(cls);
            if (moduleCls.isAssignableFrom(configCls)) {
                // Class.newInstance needs an accessible no-argument constructor; any failure is
                // printed and null is returned.
                return (Module) configCls.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModuleManager();
        }
        return sInstance;
    }

    private void notifyModuleClearMemory(Context context) {
        for (Module m : mModuleList) {
            // Calls modules in init order; an exception from any onClearMemory propagates into the
            // lifecycle callback and skips the modules after it.
            m.onClearMemory(context);
        }
    }

    /**
     * Serves both as a group of beans sharing one level and as the comparator that orders groups;
     * a bare instance is created just to compare.
     */
    static class ModuleConfigList implements Comparator<ModuleConfigList> {

        int level;
        List<ModuleConfigBean> config = new ArrayList<>();

        @Override
        public int compare(ModuleConfigList o1, ModuleConfigList o2) {
            // Compares with less-than and greater-than rather than subtracting, so extreme levels
            // cannot overflow.
            if (o1.level < o2.level) return -1;
            if (o1.level > o2.level) return 1;
            return 0;
        }
    }

    public static class ModuleConfigBean {
        public String cls;
        /**
         * Both levels default to 10 when a row omits them.
         */
        public int initLevel = 10;
        public String launcher;
        public int launchLevel = 10;

        /**
         * Each entry must be exactly key=value: entries with no equals sign, an empty value or a
         * value containing another equals sign are ignored, unknown keys are dropped and a
         * repeated key overwrites the earlier one. Example: {"cls=a.B", "initLevel=3"} gives cls
         * a.B, initLevel 3, no launcher, launchLevel 10. A non-numeric level throws
         * NumberFormatException out of parse and initModule.
         */
        public static ModuleConfigBean parse(String[] config) {
            ModuleConfigBean bean = new ModuleConfigBean();
            for (String str : config) {
                String[] arr = str.split("=");
                if (arr.length != 2) continue;
                String key = arr[0];
                String val = arr[1];
                if (val == null || "".equals(val)) continue;

                if ("cls".equals(key)) {
                    bean.cls = val;
                } else if ("initLevel".equals(key)) {
                    bean.initLevel = Integer.parseInt(val);
                } else if ("launcherCls".equals(key)) {
                    bean.launcher = val;
                } else if ("launchLevel".equals(key)) {
                    bean.launchLevel = Integer.parseInt(val);
                }
            }
            return bean;
        }
    }

    public interface ModuleInitCallback {
        /**
         * Receives the fully qualified class name of the module instance.
         */
        void onModuleInitEnd(String name);
    }
}
