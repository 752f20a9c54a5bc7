// Stand-in for the method-hook SDK's reflection helper: calls a method by name.
package com.taobao.android.dexposed;

import java.lang.reflect.Method;

public class XposedHelpers {
    public static Object callMethod(Object receiver, String methodName, Object... args) {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches name and argument count only; Xposed's callMethod also matches argument
                // types.
                if (m.getName().equals(methodName) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(receiver, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(methodName));
    }
}
