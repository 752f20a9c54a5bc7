/*
 * Decides whether an Intent's target component needs login: the target class must carry the @Login
 * marker and the session must be invalid. Marked class names are cached in a static list, so
 * reflection runs once per marked class, while unmarked or unloadable classes are looked up again
 * on every call.
 */
package com.taobao.leopard.component.login;

import android.content.ComponentName;
import android.content.Intent;

import java.lang.annotation.Annotation;
import java.util.LinkedList;
import java.util.List;

public class LoginAnnotation {
	
	private static List<String> componentCache;
	
	static {
		componentCache = new LinkedList<String>();
	}
	
	/**
	 * An Intent without an explicit component never requires login.
	 */
	public static boolean requiredLogin(Intent intent) {
		ComponentName componentName = intent.getComponent();
		return (componentName != null) && isLoginMarked(componentName) && (!UserLogin.isLogined());
	}
	
	private static boolean isLoginMarked(ComponentName componentName){
		boolean isMarked = componentName != null && componentCache.contains(componentName.getClassName());
		if (componentName != null && !componentCache.contains(componentName.getClassName())) {
			Class<?> clazz = null;
			try {
				clazz = Class.forName(componentName.getClassName());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Annotation annotation = null;
			if (clazz != null) {
				annotation = clazz.getAnnotation(Login.class);
			}
			if (annotation != null) {
				componentCache.add(componentName.getClassName());
				isMarked = true;
			}
		}
		return isMarked;
	}
}
