/* Stand-in for the host platform's location service interface (com.ali.adapt.api.location.AliLocationAdaptService). */
package com.ali.adapt.api.location;

import android.os.Looper;

public interface AliLocationAdaptService {
    void startLocation(AliLocationOption option, AliLocationCallback callback, Looper callbackLooper);

    void stopLocation();
}
