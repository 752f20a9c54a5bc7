/* Stand-in for WindVane's plugin registry: plugin name to plugin class, read by WVJsBridge. */
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;

public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        sPlugins.put(name, pluginClass);
    }

    static synchronized Class<? extends WVApiPlugin> getPluginClass(String name) {
        return sPlugins.get(name);
    }
}
