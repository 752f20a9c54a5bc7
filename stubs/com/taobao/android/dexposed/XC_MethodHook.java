// Stand-in for the method-hook SDK's hook callback.
package com.taobao.android.dexposed;

import com.taobao.hotpatch.res.MethodHookParam;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }
}
