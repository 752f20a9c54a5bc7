/*
 * Stand-in for WindVane's JS bridge of one web view, added to the page as window.__windvane__.
 * The page calls __windvane__.call(plugin, action, paramsJson, callbackId); the bridge creates the
 * registered plugin once per web view, runs execute on the main thread, and answers the error
 * callback with HY_NO_HANDLER when no plugin has that name or the plugin has no such action.
 */
package android.taobao.windvane.jsbridge;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class WVJsBridge {

    public static final String JS_OBJECT_NAME = "__windvane__";

    private final IWVWebView mWebView;
    private final Map<String, WVApiPlugin> mPlugins = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WVJsBridge(IWVWebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    public void call(final String plugin, final String action, final String params, final String callbackId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(plugin, action, params, callbackId);
            }
        });
    }

    private void dispatch(String name, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(mWebView, callbackId);
        WVApiPlugin plugin = getPlugin(name);
        if (plugin == null || !plugin.execute(action, params, callback)) {
            callback.error(WVCallBackContext.RET_NO_HANDLER);
        }
    }

    private WVApiPlugin getPlugin(String name) {
        WVApiPlugin plugin = mPlugins.get(name);
        if (plugin == null) {
            Class<? extends WVApiPlugin> pluginClass = WVPluginManager.getPluginClass(name);
            if (pluginClass == null) {
                return null;
            }
            try {
                plugin = pluginClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create plugin " + name, e);
            }
            if (mWebView instanceof WVWebView) {
                plugin.initialize(mWebView.getContext(), (WVWebView) mWebView);
            } else {
                plugin.initialize(mWebView.getContext(), mWebView);
            }
            mPlugins.put(name, plugin);
        }
        return plugin;
    }

    /** Hands an activity result to each plugin created so far. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Called when the web view is destroyed: each plugin gets onDestroy. */
    public void destroy() {
        for (WVApiPlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
        mPlugins.clear();
    }
}
