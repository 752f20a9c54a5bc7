/*
 * Stores and reads settings in private SharedPreferences files named by the prefix "headline_"
 * followed by spName. Each instance method passes Constants.SP_DEFAULT_SETTING as spName to the
 * static method of the same name, and the single instance comes from defaultSetting. The put,
 * clear and remove methods collect their changes in one editor and end in save. The getters catch
 * a value stored with another type and return the same default they give for a missing key.
 * putArrayList and getArrayList keep a list under the index keys "0", "1" and so on.
 */
package com.taobao.leopard.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.taobao.leopard.BaseConfig;
import com.taobao.leopard.constant.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class SPHelper {

    private final static String PREFIX = "headline_";

    /**
     * Created on the first defaultSetting call; because the method is synchronized, concurrent
     * first calls share one object.
     */
    private static SPHelper instance = null;

    public static synchronized SPHelper defaultSetting() {
        if (instance == null) {
            instance = new SPHelper();
        }
        return instance;
    }

    private SPHelper() {
    }

    private String getDefaultSetting() {
        return Constants.SP_DEFAULT_SETTING;
    }

    /**
     * Every method reaches its file here, so spName "x" maps to the file "headline_x". A null
     * spName is concatenated as "null"; only the getters, clear, remove and delete can pass one,
     * since the put methods return early on null.
     */
    private static SharedPreferences getSharedPreference(String spName) {
        return BaseConfig.instance().getBaseApplication()
                .getSharedPreferences(PREFIX + spName, Context.MODE_PRIVATE);
    }

    @TargetApi(9)
    private static void save(final Editor editor) {
        // apply updates the in-memory values at once and writes to disk in the background, while
        // commit writes synchronously on the calling thread.
        if (isEditorApplyAvailable()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private static boolean isEditorApplyAvailable() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public void putMap(HashMap<String, String> map) {
        putMap(getDefaultSetting(), map);
    }

    /**
     * All entries go into one editor, so a single save stores them together. Keys absent from map
     * keep their old values, and a null map throws NullPointerException.
     */
    public static void putMap(String spName, HashMap<String, String> map) {
        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            for (String configKey : map.keySet()) {
                String configVal = map.get(configKey);
                editor.putString(configKey, configVal);
            }
            save(editor);
        }
    }

    public void putArrayList(ArrayList<String> list) {
        putArrayList(getDefaultSetting(), list);
    }

    /**
     * Element i is stored under the key String.valueOf(i), so ["a","b"] becomes "0"="a" and
     * "1"="b". Index keys left from a longer earlier list are removed.
     */
    public static void putArrayList(String spName, ArrayList<String> list) {
        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            for (int i = 0; i < list.size(); i++) {
                editor.putString(String.valueOf(i), list.get(i));
            }
            // contains reads the stored values, which this unsaved editor has not changed yet, so
            // the loop walks the old list's indexes past the new end and stops at the first
            // missing one. With an old list of 4 and a new one of 2, "2" and "3" are removed, and
            // the check on "4" ends the loop.
            for (int i = list.size(); sp.contains(String.valueOf(i)); i++) {
                editor.remove(String.valueOf(i));
            }
            save(editor);
        }
    }

    public ArrayList<String> getArrayList() {
        return getArrayList(getDefaultSetting());
    }

    /**
     * Returns null when spName is null or the file has no entries. The items stored by
     * putArrayList are read back in the order of their keys "0", "1", "2" and so on.
     */
    public static ArrayList<String> getArrayList(String spName) {
        ArrayList<String> reStrings = null;
        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            // getAll returns every key in the file, so any unrelated entry also makes the result
            // non-null.
            Map<String, ?> map = sp.getAll();
            if (map.size() > 0) {
                reStrings = new ArrayList<String>();

                // If the file has entries but no key "0", an empty list is returned rather than
                // null. String.valueOf turns a non-string value into its text.
                for (int i = 0; map.containsKey(String.valueOf(i)); i++) {
                    String s = String.valueOf(map.get(String.valueOf(i)));
                    reStrings.add(s);
                }

            }
        }
        return reStrings;
    }

    public void putString(String configKey, String configVal) {
        putString(getDefaultSetting(), configKey, configVal);
    }

    /**
     * A null spName or configKey writes nothing; the long, int and boolean setters below follow
     * the same pattern with their own typed put.
     */
    public static void putString(String spName, String configKey, String configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            editor.putString(configKey, configVal);
            save(editor);
        }
    }

    public void putLong(String configKey, long configVal) {
        putLong(getDefaultSetting(), configKey, configVal);
    }

    public static void putLong(String spName, String configKey, long configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            editor.putLong(configKey, configVal);
            save(editor);
        }
    }

    public void putInt(String configKey, int configVal) {
        putInt(getDefaultSetting(), configKey, configVal);
    }

    public static void putInt(String spName, String configKey, int configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            editor.putInt(configKey, configVal);
            save(editor);
        }
    }

    public void putBoolean(String configKey, boolean configVal) {
        putBoolean(getDefaultSetting(), configKey, configVal);
    }

    public static void putBoolean(String spName, String configKey, boolean configVal) {
        if (spName != null && configKey != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            editor.putBoolean(configKey, configVal);
            save(editor);
        }
    }

    public void putBucket(HashMap<String, String> map) {
        putBucket(getDefaultSetting(), map);
    }

    /**
     * Writes the entries the same way putMap does, each as a string, in one editor and one save.
     */
    public static void putBucket(String spName, HashMap<String, String> map) {
        if (spName != null) {
            SharedPreferences sp = getSharedPreference(spName);
            Editor editor = sp.edit();
            for (String configKey : map.keySet()) {
                String configVal = map.get(configKey);
                editor.putString(configKey, configVal);
            }
            save(editor);
        }
    }

    public String getString(String configKey) {
        return getString(getDefaultSetting(), configKey);
    }

    /**
     * A missing key gives "", and so does a key holding a non-string value, because getString
     * throws ClassCastException for it. The caller cannot tell the two cases apart.
     */
    public static String getString(String spName, String configKey) {
        SharedPreferences sharedPreference = getSharedPreference(spName);
        String string;
        try {
            string = sharedPreference.getString(configKey, "");
        } catch (ClassCastException e) {
            string = "";
            e.printStackTrace();
        }
        return string;
    }

    public long getLong(String configKey) {
        return getLong(getDefaultSetting(), configKey);
    }

    /**
     * Returns 0 both for a missing key and for one stored with another type, such as an int
     * written by putInt, because getLong then throws ClassCastException.
     */
    public static long getLong(String spName, String configKey) {
        long l = 0;

        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            l = sharedPreference.getLong(configKey, 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return l;
    }

    public int getInt(String configKey) {
        return getInt(getDefaultSetting(), configKey);
    }

    public static int getInt(String spName, String configKey) {
        int i = 0;

        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            i = sharedPreference.getInt(configKey, 0);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return i;
    }

    public boolean getBoolean(String configKey) {
        return getBoolean(getDefaultSetting(), configKey);
    }

    /**
     * Gives false for a missing key or one of another type, so a stored false and an absent flag
     * look the same.
     */
    public static boolean getBoolean(String spName, String configKey) {
        boolean b = false;

        SharedPreferences sharedPreference = getSharedPreference(spName);
        try {
            b = sharedPreference.getBoolean(configKey, false);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return b;
    }

    public void clear() {
        clear(getDefaultSetting());
    }

    /**
     * Removes every key in the file; the file itself stays.
     */
    public static void clear(String spName) {
        SharedPreferences sp = getSharedPreference(spName);
        Editor editor = sp.edit();
        editor.clear();
        save(editor);
    }

    public void remove(String configKey) {
        remove(getDefaultSetting(), configKey);
    }

    public static void remove(String spName, String configKey) {
        SharedPreferences sp = getSharedPreference(spName);
        Editor editor = sp.edit();
        editor.remove(configKey);
        save(editor);
    }

    public void delete() {
        delete(getDefaultSetting());
    }

    /**
     * commit writes the cleared state synchronously before the file is removed, whereas save may
     * hand the write to apply. The path is built as the shared_prefs folder next to the app's
     * files directory, with the same "headline_" prefix and an .xml suffix.
     */
    public static void delete(String spName) {
        SharedPreferences sp = getSharedPreference(spName);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        File file = new File(BaseConfig.instance().getBaseApplication().getFilesDir().getParent()
                + "/shared_prefs", PREFIX + spName + ".xml");
        if (file.exists() && file.delete()) {
        }
    }
}
