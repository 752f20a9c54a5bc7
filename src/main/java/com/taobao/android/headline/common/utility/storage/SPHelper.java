/*
 * Reads and writes small key-value settings in private SharedPreferences files, each named with
 * the headline_ prefix plus a caller-given name. Most operations come in two forms. The static
 * form takes the file name, and the instance form on the lazily created singleton fills in the
 * default name from Constants and delegates. Writes open the file, queue changes on one editor and
 * finish through save. Getters fall back to empty, zero or false when a key is missing or holds
 * another type.
 */
package com.taobao.android.headline.common.utility.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.constant.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class SPHelper {
	private static final String PREFIX = "headline_";
	private static SPHelper instance = null;
	
	private SPHelper(){
		
	}
	
	/**
	 * Synchronized lazy creation; the object holds no state and only fixes the default file name
	 * for instance calls.
	 */
	public static synchronized SPHelper defaultSetting() {
		if (instance == null) {
			instance = new SPHelper();
		}
		return instance;
	}
	
	private String getDefaultSetting() {
		return Constants.SP_DEFAULT_SETTING;
	}
	
	private static SharedPreferences getSharedPreference(String spName) {
		// The real file name is the prefix plus spName, e.g. spName "user" opens "headline_user".
		return BaseConfig.instance()
				.getBaseApplication()
				.getSharedPreferences(PREFIX + spName,
						Context.MODE_PRIVATE);
	}
	
	@TargetApi(9)
	private static void save(SharedPreferences.Editor editor) {
		// apply returns at once and writes in the background; commit writes synchronously and is
		// used only below API 9, where apply does not exist.
		if (isEditorApplyAvailable()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
	
	private static boolean isEditorApplyAvailable() {
		return Build.VERSION.SDK_INT >= 9;
	}

    public void putMap(HashMap<String,String> map){
        putMap(getDefaultSetting(), map);
    }

    public static void putMap(String spName,HashMap<String,String> map){
        // A null file name makes the call a silent no-op; each entry is stored as a string under
        // its map key, all in a single save.
        if (spName == null) {
            return;
        }
        SharedPreferences sp = getSharedPreference(spName);
        SharedPreferences.Editor editor = sp.edit();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()){
            String configKey = iterator.next();
            String configVal = map.get(configKey);
            editor.putString(configKey, configVal);
        }
        save(editor);
    }


    public void putArrayList(ArrayList<String> strings){
        putArrayList(getDefaultSetting(),strings);
    }


    public static void putArrayList(String spName,ArrayList<String> strings){
        if (spName == null) {
            return;
        }
        SharedPreferences sp = getSharedPreference(spName);
        SharedPreferences.Editor editor = sp.edit();
        // Item i goes under key String.valueOf(i), so the list is stored as keys "0", "1", "2" in
        // list order.
        for (int i = 0 ; i < strings.size();i++){
            editor.putString(String.valueOf(i) , strings.get(i));
        }
        // Clears items left by a longer earlier list: if 5 were stored and 3 are now written, keys
        // "3" and "4" are removed and the loop stops at the missing "5". sp.contains checks the
        // saved file, not the pending edits.
        for (int i = strings.size(); sp.contains(String.valueOf(i)); i++){
            editor.remove(String.valueOf(i));
        }
        save(editor);
    }

    public ArrayList<String> getArrayList(){
        return getArrayList(getDefaultSetting());
    }

    /**
     * Returns null, not an empty list, when the file has no entries. The items stored by
     * putArrayList are read back in the order of their positions "0", "1", "2" and so on.
     */
    public static ArrayList<String> getArrayList(String spName){
        if (spName == null) {
            return null;
        }
        SharedPreferences sp = getSharedPreference(spName);
        Map<String,?> map = sp.getAll();
        ArrayList<String> reStrings = null;
        // A file with entries but no key "0" yields an empty list rather than null.
        if (map.size() > 0){
            reStrings = new ArrayList<String>();
            // Reading stops at the first missing index, so a gap cuts the list short;
            // String.valueOf turns any non-string value into its text form.
            for (int i = 0 ; map.containsKey(String.valueOf(i));i++){
                String value = String.valueOf(map.get(String.valueOf(i)));
                reStrings.add(value);
            }
        }
        return reStrings;
    }

	public void putString(String configKey, String configVal) {
		putString(getDefaultSetting(), configKey, configVal);
	}
	
	public static void putString(String spName, String configKey,
			String configVal) {
		// A null file name or key returns without writing, as in the other typed setters.
		if (spName == null || configKey == null) {
			return;
		}
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configKey, configVal);
		save(editor);
	}
	
	public void putLong(String configKey, long configVal) {
		putLong(getDefaultSetting(), configKey, configVal);
	}
	
	public static void putLong(String spName, String configKey,
			long configVal) {
		if (spName == null || configKey == null) {
			return;
		}
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(configKey, configVal);
		save(editor);
	}
	
	public void putInt(String configKey, int configVal) {
		putInt(getDefaultSetting(), configKey, configVal);
	}
	
	public static void putInt(String spName, String configKey,
			int configVal) {
		if (spName == null || configKey == null) {
			return;
		}
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(configKey, configVal);
		save(editor);
	}
	
	public void putBoolean(String configKey, boolean configVal) {
		putBoolean(getDefaultSetting(), configKey, configVal);
	}
	
	public static void putBoolean(String spName, String configKey,
			boolean configVal) {
		if (spName == null || configKey == null) {
			return;
		}
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(configKey, configVal);
		save(editor);
	}
	
	public void putBucket(HashMap<String, String> bucket) {
		putBucket(getDefaultSetting(), bucket);
	}
	
	/**
	 * Same behaviour as putMap: each entry is written as a string value in one save.
	 */
	public static void putBucket(String spName, HashMap<String, String> bucket) {
		if (spName == null) {
			return;
		}
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		Iterator<String> iterator = bucket.keySet().iterator();
		while (iterator.hasNext()) {
			String configKey = iterator.next();
			String configVal = bucket.get(configKey);
			editor.putString(configKey, configVal);
		}
		save(editor);
	}
	
	public String getString(String configKey) {
		return getString(getDefaultSetting(), configKey);
	}
	
	public static String getString(String spName, String configKey) {
		SharedPreferences sp = getSharedPreference(spName);
		String value = "";
		try {
			// A missing key gives ""; a value of another type throws ClassCastException, which is
			// printed and leaves the "" default in place.
			value = sp.getString(configKey, "");
		} catch (ClassCastException exception) {
			exception.printStackTrace();
		}
		return value;
	}
	
	public long getLong(String configKey) {
		return getLong(getDefaultSetting(), configKey);
	}
	
	public static long getLong(String spName, String configKey) {
		SharedPreferences sp = getSharedPreference(spName);
		long value = 0;
		try {
			// Missing keys and values of another type both give 0.
			value = sp.getLong(configKey, 0);
		} catch (ClassCastException exception) {
			exception.printStackTrace();
		}
		return value;
	}
	
	public int getInt(String configKey) {
		return getInt(getDefaultSetting(), configKey);
	}
	
	public static int getInt(String spName, String configKey) {
		SharedPreferences sp = getSharedPreference(spName);
		int value = 0;
		try {
			value = sp.getInt(configKey, 0);
		} catch (ClassCastException exception) {
			exception.printStackTrace();
		}
		return value;
	}
	
	public boolean getBoolean(String configKey) {
		return getBoolean(getDefaultSetting(), configKey);
	}
	
	public static boolean getBoolean(String spName, String configKey) {
		SharedPreferences sp = getSharedPreference(spName);
		boolean value = false;
		try {
			// Missing keys and non-boolean values both give false.
			value = sp.getBoolean(configKey, false);
		} catch (ClassCastException exception) {
			exception.printStackTrace();
		}
		return value;
	}
	
	public void clear() {
		clear(getDefaultSetting());
	}
	
	public static void clear(String spName) {
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		// Empties every key but leaves the file in place; delete also removes the file.
		editor.clear();
		save(editor);
	}
	
	public void remove(String configKey) {
		remove(getDefaultSetting(), configKey);
	}
	
	public static void remove(String spName, String configKey) {
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(configKey);
		save(editor);
	}
	
	public void delete() {
		delete(getDefaultSetting());
	}
	
	public static void delete(String spName) {
		SharedPreferences sp = getSharedPreference(spName);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		// commit instead of save, so the clear is finished on disk before the file is removed.
		editor.commit();
		// The file is looked for in shared_prefs beside the files directory, under the same
		// prefixed name plus .xml, e.g. headline_user.xml.
		File file = new File(BaseConfig.instance().getBaseApplication()
                .getFilesDir().getParent()
                + "/shared_prefs", PREFIX + spName + ".xml");
		if (file.exists()) {
			file.delete();
		}
	}

}
