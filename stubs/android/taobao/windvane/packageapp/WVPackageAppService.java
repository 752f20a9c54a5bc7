/* Stand-in for WindVane's package-app service: holds the registered offline package config. */
package android.taobao.windvane.packageapp;

public class WVPackageAppService {

    private static WVPackageAppConfig sConfig;

    public static void registerWvPackageAppConfig(WVPackageAppConfig config) {
        sConfig = config;
    }
}
