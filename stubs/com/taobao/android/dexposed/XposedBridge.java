// Stand-in for the method-hook SDK: hooking needs the device runtime, so no method is hooked here.
package com.taobao.android.dexposed;

import android.util.Log;

public class XposedBridge {
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        Log.w("XposedBridge", "not hooked: " + clazz.getName() + "." + methodName);
    }
}
