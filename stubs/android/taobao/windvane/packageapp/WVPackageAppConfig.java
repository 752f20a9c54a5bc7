/* Stand-in for WindVane's offline package-app config (the list of H5 packages kept on the device). */
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
