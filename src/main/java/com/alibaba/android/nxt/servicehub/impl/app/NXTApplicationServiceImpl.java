package com.alibaba.android.nxt.servicehub.impl.app;

import android.app.Application;
import android.content.Context;

import com.ali.adapt.api.app.AliApplicationService;
import com.alibaba.android.nxt.annotations.NXTService;

import java.util.Map;

/**
 * NXTApplicationService的Adapter实现
 */
@NXTService(
        executor = NXTService.ExecutionThread.UI,
        id = "AliApplicationService"
)
public class NXTApplicationServiceImpl implements AliApplicationService {
    private Application mApp;

    @Override
    public Application getApplication() {
        // Falls back to the current application when init never stored one, and caches the result.
        if (mApp == null) {
            mApp = ApplicationDumper.getCurrentApplication();
        }

        return mApp;
    }

    @Override
    public Context getApplicationContext() {
        // Has no fallback, so this returns null until init or getApplication has set mApp.
        return mApp == null ? null : mApp.getApplicationContext();
    }

    /**
     * Keeps the Application taken from the given context.
     *
     * @param context            the Context instance
     * @param extrasConfigParams the extras parameters to be configured when initializing
     */
    public void init(Context context, Map<String, Object> extrasConfigParams) {
        // Only an Application context is kept; a null context or any other type leaves mApp
        // unchanged.
        if (context != null && context.getApplicationContext() instanceof Application) {
            mApp = (Application) context.getApplicationContext();
        }
    }
}
