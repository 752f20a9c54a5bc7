/*
 * Keeps a registry from page class name to tracking name and optional spm, and turns page appear
 * and disappear notifications into calls on the user tracker. One shared instance is created
 * eagerly; a page must be registered before it appears, since unregistered pages are ignored.
 */
package com.taobao.android.headline.common.usertrack;

import java.util.HashMap;
import java.util.Map;

public class UTPageTracker {

	public static final String KEY_SPM_URL = "spm";
	public static final String KEY_SPM_CNT = "spm-cnt";
	/**
	 * Keyed by fully qualified class name; registering the same name again replaces the earlier
	 * entry.
	 */
	public final Map<String, TrackPage> trackPages = new HashMap<String, TrackPage>();
	public static UTPageTracker sInstance=new UTPageTracker();

	private UTPageTracker() {
	}

	public void pageAppear(Object pageObject) {
		TrackPage page = getTrackPage(pageObject);
		if (page != null) {
			// spm-cnt属性,收集控件的spm元素
			if (page.spm != null) {
				Map<String, String> propertys = new HashMap<String, String>();
				propertys.put(KEY_SPM_CNT, page.spm);
				TBSUserTracker.getInstance().updatePageProperties(pageObject,
						propertys);
			}

			// 更新页面名并上报页面出现
			TBSUserTracker.getInstance().updatePageName(pageObject,
					page.pageName);
			// The page name and spm-cnt are set before this appear call, and the spm for the next
			// page is set only after it.
			TBSUserTracker.getInstance().pageAppear(pageObject);

			// spm属性, 用于后链
			if (page.spm != null) {
				Map<String, String> properties = new HashMap<String, String>();
				properties.put(KEY_SPM_URL, page.spm);
				TBSUserTracker.getInstance().updateNextPageProperties(properties);
			}
		}
	}

	public void pageDisappear(Object pageObject) {
		TrackPage page = getTrackPage(pageObject);
		if (page != null) {
			TBSUserTracker.getInstance().pageDisAppear(pageObject);
		}
	}

	public void registTrackPage(String clsName, String pageName) {
		registTrackPage(clsName, pageName, null);
	}

	public void registTrackPage(String clsName, String pageName, String spm) {
		trackPages.put(clsName, new TrackPage(clsName, pageName, spm));
	}

	public TrackPage getTrackPage(Object page) {
		String key;
		// A String argument is used as the key directly; any other object is keyed by its class
		// name, so the argument must not be null.
		if (page instanceof String) {
			key = page.toString();
		} else {
			key = page.getClass().getName();
		}
		return trackPages.get(key);
	}
	
	
	public static UTPageTracker getInstance() {
		return sInstance;
	}

	public static class TrackPage {
		public String clsName;
		public String pageName;
		public String spm;

		TrackPage(String clsName, String pageName, String spm) {
			this.clsName = clsName;
			this.pageName = pageName;
			this.spm = spm;
		}
	}
}
