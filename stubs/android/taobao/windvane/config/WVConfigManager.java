/*
 * Stand-in for WindVane's remote config manager. The container's config server is not rebuilt, so
 * an update leaves the built-in settings in force.
 */
package android.taobao.windvane.config;

public class WVConfigManager {

    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeCustom
    }

    private static final WVConfigManager INSTANCE = new WVConfigManager();

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}
