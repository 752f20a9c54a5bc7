/* Stand-in for the host platform's application service interface (com.ali.adapt.api.app.AliApplicationService). */
package com.ali.adapt.api.app;

import android.app.Application;
import android.content.Context;

public interface AliApplicationService {
    Application getApplication();

    Context getApplicationContext();
}
