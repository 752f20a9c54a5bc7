/*
 * Stand-in for the WindVane web container's entry point: keeps the settings the app hands it
 * (log switch, environment, app parameters); the web views and the JS bridge are in extra.uc and jsbridge.
 */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {

    private static boolean sLogOpen;
    private static EnvEnum sEnvMode = EnvEnum.ONLINE;
    private static Context sContext;
    private static WVAppParams sParams;

    public static void openLog(boolean open) {
        sLogOpen = open;
    }

    public static boolean isLogOpen() {
        return sLogOpen;
    }

    public static void setEnvMode(EnvEnum envMode) {
        sEnvMode = envMode;
    }

    public static void init(Context context, String cacheDir, int cacheSize, WVAppParams params) {
        sContext = context.getApplicationContext();
        sParams = params;
    }
}
