/*
 * Redirects the app's resource lookups to a patch APK at run time. ReplaceResources loads the APK
 * into a new Resources object and stores it, together with a map from original ids to patch ids,
 * in static fields. On its first success it installs Dexposed hooks on the Resources and
 * TypedArray getters. Each hook reads those fields at call time, so a later ReplaceResources swaps
 * the patch without hooking again, and unreplaceRes empties the map so each hooked call falls back
 * to the normal lookup. Ids that are not in the map, or that are missing from the patch, are
 * served by the original method.
 */
package com.taobao.hotpatch.res;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ResReplacer {
    /**
     * Resources built over the patch APK. The Resources hooks compare the receiver against this
     * object by identity to avoid redirecting their own lookups.
     */
    private static Resources mRepResources;
    /**
     * Maps an app resource id to the id of its replacement in the patch APK. Every hook tests
     * membership here on each call, so an empty map disables all redirection.
     */
    private static HashMap<Integer, Integer> mReplacementMap = new HashMap<Integer, Integer>();
    /**
     * Set after the first successful ReplaceResources so the hooks are installed once per class
     * load, however many patches are applied.
     */
    private static boolean mIsHooked = false;

    /**
     * Returns false and changes nothing when apkPath is empty or names no existing file. Otherwise
     * it returns true after replacing both the patch Resources and the map. Reflection errors
     * surface through the declared Exception.
     */
    public static boolean ReplaceResources(Application application, Resources res,
                                           String apkPath, HashMap<Integer, Integer> reMap)
                                           throws Exception {
        boolean ret = false;
        if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
            // AssetManager's constructor and addAssetPath are not part of the public SDK, so the
            // instance is created reflectively and the patch APK is added to it by method name.
            AssetManager assetManager = AssetManager.class.newInstance();
            XposedHelpers.callMethod(assetManager, "addAssetPath", apkPath);
            // The exact class name is compared, so only MiuiResources itself takes the MIUI
            // branch, and a subclass does not. A null res takes the non-MIUI branch, where its
            // display metrics are read, so res must not be null.
            boolean isMIUI = (res != null && res.getClass().getName()
                               .equals("android.content.res.MiuiResources"));
            Class<?> miuiClass = null;
            if (isMIUI) {
                miuiClass = Class.forName("android.content.res.MiuiResources");
                // The patch Resources is built with the same MIUI class through its three-argument
                // constructor. setAccessible lets the call through regardless of the constructor's
                // visibility. Metrics and configuration come from the app's Resources, so patch
                // values resolve for the same screen and configuration.
                Constructor<?> constructor = miuiClass.getDeclaredConstructor(AssetManager.class,
                        DisplayMetrics.class, Configuration.class);
                constructor.setAccessible(true);
                mRepResources = (Resources) constructor.newInstance(assetManager,
                        res.getDisplayMetrics(), res.getConfiguration());
            } else {
                mRepResources = new Resources(assetManager, res.getDisplayMetrics(),
                        res.getConfiguration());
            }
            // The caller's map is stored by reference, not copied. Later changes the caller makes
            // to it, and the clear in unreplaceRes, act on that same map object.
            mReplacementMap = reMap;
            // The hooks read the static fields on every call, so there is no need to rehook. The
            // MIUI choice made on this first call stays fixed for the getText hooks afterwards.
            if (!mIsHooked) {
                hookResources(isMIUI, miuiClass);
                hookTypedArray();
                mIsHooked = true;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Installs before-hooks on Resources getters. When the requested id is a key and the call is not
     * on the patch Resources itself, the mapped id is loaded from the patch Resources and returned,
     * and the original call is skipped. If the patch
     * lacks that id, the NotFoundException is only logged and the original lookup runs.
     */
    public static void hookResources(boolean isMIUI, Class<?> miuiClass) {
        // for debug.
        if (isMIUI) {
            // Logging only. None of the hooks depend on this loop.
            Method[] methods = miuiClass.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Log.d("respatch", methods[i].toGenericString());
            }
        }
        XposedBridge.findAndHookMethod(Resources.class, "getLayout",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                final int id = (Integer) param.args[0];
                                // The hook sits on the Resources class, so the call on
                                // mRepResources below re-enters it. The identity test lets that
                                // inner call run normally instead of mapping the patch id again.
                                // Example: with {0x7f030001 -> 0x7f030005}, getLayout(0x7f030001)
                                // on the app Resources loads 0x7f030005 from the patch. That inner
                                // call is not remapped, even if 0x7f030005 were itself a key.
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    try {
                                        XmlResourceParser parser = mRepResources
                                                .getLayout(mReplacementMap.get(id));
                                        param.setResult(parser);
                                        Log.d("respatch", "getLayout succeed id " + Integer.toHexString(id));
                                    } catch (NotFoundException e) {
                                      Log.d("respatch", "getLayout failed id " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });

        // Only the single-int overload is hooked, here and for getColor and getColorStateList.
        // Direct calls to overloads with other parameter lists are not intercepted.
        XposedBridge.findAndHookMethod(Resources.class, "getDrawable",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.args[0];
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    try {
                                        Drawable drawable = mRepResources.getDrawable(
                                                mReplacementMap.get(id));
                                        param.setResult(drawable);
                                        Log.d("respatch", "getDrawable succeed id " + Integer.toHexString(id));
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getDrawable failed id " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
        XposedBridge.findAndHookMethod(Resources.class, "getColor",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.args[0];
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    try {
                                        int color = mRepResources.getColor(
                                                mReplacementMap.get(id));
                                        param.setResult(color);
                                        Log.d("respatch", "getColor succeed id " + Integer.toHexString(id));
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getColor failed id " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
        XposedBridge.findAndHookMethod(Resources.class, "getColorStateList",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.args[0];
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    try {
                                        ColorStateList colorStateList = mRepResources
                                                .getColorStateList(mReplacementMap.get(id));
                                        param.setResult(colorStateList);
                                        Log.d("respatch", "getColorStateList succeed id " + Integer.toHexString(id));
                                    } catch(NotFoundException e) {
                                        Log.d("respatch", "getColorStateList failed id " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });

        // When the app Resources is MiuiResources, both getText hooks target that class rather
        // than Resources. The patch Resources is built with the same class, which is why the
        // identity guard is still needed there.
        XposedBridge.findAndHookMethod(isMIUI ? miuiClass : Resources.class,
                "getText",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.args[0];
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    try {
                                        CharSequence text = mRepResources
                                                .getText(mReplacementMap.get(id));
                                        param.setResult(text);
                                        Log.d("respatch", "getText succeed id " + Integer.toHexString(id));
                                    } catch(NotFoundException e) {
                                        Log.d("respatch", "getText failed id " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
        XposedBridge.findAndHookMethod(!isMIUI ? Resources.class : miuiClass,
                "getText",
                new Object[] {
                        int.class,
                        CharSequence.class,
                        new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.args[0];
                                if (param.thisObject != mRepResources && mReplacementMap.containsKey(id)) {
                                    // The defaulted getText returns def instead of throwing when
                                    // the id is absent, so there is no catch. The result is set
                                    // only when it differs from def. Example: if the patch lacks
                                    // the mapped id, ret equals def and the original call runs
                                    // with the caller's own default.
                                    CharSequence def = (CharSequence) param.args[1];
                                    CharSequence ret = mRepResources.getText(mReplacementMap.get(id),
                                            def);
                                    if (!ret.equals(def)) {
                                        param.setResult(ret);
                                    }
                                }
                            }
                        }
                });
    }

    /**
     * The hooks stay installed, but every containsKey test now fails, so each call takes the
     * original lookup. mRepResources is kept as is. The map cleared is the one the caller passed
     * to ReplaceResources.
     */
    public static void unreplaceRes() {
        mReplacementMap.clear();
    }

    /**
     * Reads the attribute's resource id without going through the getResourceId hook.
     */
    private static int originalResourceId(TypedArray arry, int index) {
        // peekValue does not go through the hooked getResourceId, so resourceId is the id the
        // attribute refers to before translation. An index with no value gives null and therefore
        // 0.
        TypedValue value = arry.peekValue(index);
        return value != null ? value.resourceId : 0;
    }

    /**
     * Makes attributes read from layouts and styles pick up patched resources too. getResourceId
     * is translated after it runs. Each value getter decides by the untranslated id and, when that
     * id is mapped, loads the value from the patch Resources. On NotFoundException it logs and
     * lets the original getter run.
     */
    public static void hookTypedArray() {
        XposedBridge.findAndHookMethod(TypedArray.class, "getResourceId",
                new Object[] {
                        int.class, int.class, new XC_MethodHook() {
                            // Runs after the original getResourceId, so the result is either the
                            // attribute's id or the caller's default, and either one is swapped
                            // when it is a key. Example: with {0x7f020001 -> 0x7f020007}, an
                            // attribute that points at 0x7f020001 yields 0x7f020007.
                            protected void afterHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                int id = (Integer) param.getResult();
                                if (mReplacementMap.containsKey(id)) {
                                    Log.d("respatch", "getResourceId = " + Integer.toHexString(id));
                                    param.setResult(mReplacementMap.get(id));
                                }
                            }
                        }
                });
        // Only the (index, default) overload is hooked. When the attribute is unmapped, or the
        // patch lacks the id, the original returns its own value, including the default.
        XposedBridge.findAndHookMethod(TypedArray.class, "getColor",
                new Object[] {
                        int.class, int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                // getResourceId is itself hooked above. So when the attribute's
                                // original id is a key, this id is already the translated patch
                                // id. The map check therefore reads the untranslated id, and
                                // mRepResources is queried with the translated id directly, not
                                // with a mapped value.
                                TypedArray arry = (TypedArray)param.thisObject;
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getColor id = " + Integer.toHexString(id));
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        // Example: the attribute refers to 0x7f060001, which is
                                        // mapped to 0x7f060009. getResourceId returns 0x7f060009
                                        // and peekValue gives 0x7f060001, which is a key, so the
                                        // color is read from the patch at 0x7f060009.
                                        int color = mRepResources.getColor(id);
                                        param.setResult(color);
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getColor failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });

        XposedBridge.findAndHookMethod(TypedArray.class, "getColorStateList",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                TypedArray arry = (TypedArray)param.thisObject;
                                // This uses the same two-id scheme as the getColor hook: the
                                // translated id selects the patch value, and the raw id decides
                                // whether to redirect at all.
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getColorStateList id = " + Integer.toHexString(id));
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        ColorStateList colorStateList = mRepResources
                                               .getColorStateList(id);
                                        param.setResult(colorStateList);
                                    } catch(NotFoundException e) {
                                        Log.d("respatch", "getColorStateList failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });

        // None of the TypedArray hooks needs an identity guard. They call the patch Resources, not
        // a TypedArray, so they never re-enter themselves, and the Resources hook that receives
        // that call skips it by identity.
        XposedBridge.findAndHookMethod(TypedArray.class, "getDrawable",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                TypedArray arry = (TypedArray)param.thisObject;
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getDrawable id = " + Integer.toHexString(id));
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        Drawable drawable = mRepResources.getDrawable(id);
                                        param.setResult(drawable);
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getDrawable failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
        XposedBridge.findAndHookMethod(TypedArray.class, "getString",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                TypedArray arry = (TypedArray)param.thisObject;
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getString id = " + Integer.toHexString(id));
                                // If the patch lacks the translated id, NotFoundException is
                                // logged and TypedArray.getString runs on the attribute's own
                                // value.
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        String string = mRepResources.getString(id);
                                        param.setResult(string);
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getString failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
        XposedBridge.findAndHookMethod(TypedArray.class, "getText",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                TypedArray arry = (TypedArray)param.thisObject;
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getText id = " + Integer.toHexString(id));
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        // The patch CharSequence is returned as is, so styled
                                        // spans in the patch text survive, whereas the getString
                                        // hook above yields a plain String.
                                        CharSequence text = mRepResources.getText(id);
                                        param.setResult(text);
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getText failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                         }
                });
        // A mapped attribute takes its whole array from the patch. If the patch lacks that array
        // id, the original getTextArray runs on the attribute's own value.
        XposedBridge.findAndHookMethod(TypedArray.class, "getTextArray",
                new Object[] {
                        int.class, new XC_MethodHook() {
                            @Override
                            protected void beforeHookedMethod(MethodHookParam param)
                                    throws Throwable {
                                TypedArray arry = (TypedArray)param.thisObject;
                                int id = arry.getResourceId((Integer)param.args[0], 0);
                                Log.d("respatch", "getTextArray id = " + Integer.toHexString(id));
                                if (mReplacementMap.containsKey(originalResourceId(arry, (Integer)param.args[0]))) {
                                    try {
                                        CharSequence textArray[] = mRepResources.getTextArray(id);
                                        param.setResult(textArray);
                                    } catch (NotFoundException e) {
                                        Log.d("respatch", "getTextArray failed id = " + Integer.toHexString(id));
                                    }
                                }
                            }
                        }
                });
    }
}
