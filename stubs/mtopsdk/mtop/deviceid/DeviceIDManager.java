// Stand-in for the mtop SDK's DeviceIDManager: the device id is the Android id of this device.
package mtopsdk.mtop.deviceid;

import android.content.Context;
import android.provider.Settings;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class DeviceIDManager {
    private static final DeviceIDManager INSTANCE = new DeviceIDManager();

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    public Future<String> getDeviceID(final Context context, String appKey) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        });
        task.run();
        return task;
    }
}
