/*
 * Exposes web-page JavaScript calls to native code as a plugin on a hybrid web view. initialize
 * caches the router singleton and, when the web view's tagged parent fragment implements
 * AppInterface, that fragment. execute dispatches on the action string. openWindow reads a "url"
 * from JSON params, hands in-app scheme links to NavRouterSupport and opens http or https pages in
 * HybridWebViewActivity, reporting any other input as an error through the callback.
 */
package com.taobao.leopard.component.hybrid.plugin;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWebView;

import com.taobao.leopard.component.hybrid.AppInterface;
import com.taobao.leopard.component.hybrid.HybridParam;
import com.taobao.leopard.component.hybrid.HybridWebViewActivity;
import com.taobao.leopard.component.hybrid.HybridWebViewFragment;
import com.taobao.leopard.component.nav.NavRouterSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePlugin extends WVApiPlugin {
    private static final String TAG = "WVWindow";
    /**
     * Evaluates to "BasePlugin", the simple class name.
     */
    public static final String PLUGIN_NAME = BasePlugin.class.getSimpleName();

    private NavRouterSupport navRouterSupport = null;
    private AppInterface appInterface;

    @Override
    public void initialize(Context context, WVWebView wv) {
        super.initialize(context, wv);
        navRouterSupport = NavRouterSupport.instance();

        // The hosting fragment is read back from a view tag stored under PARENT_FRAGMENT, so the
        // tag must hold a Fragment or nothing for this cast to succeed.
        Fragment fragment = (Fragment)wv.getTag(HybridWebViewFragment.PARENT_FRAGMENT);
        // When the web view is not hosted by an AppInterface fragment, appInterface stays null and
        // refreshOk calls are ignored.
        if (fragment != null && fragment instanceof AppInterface) {
            appInterface = (AppInterface)fragment;
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // new window
        if ("openWindow".equals(action)) {
            this.openWindow(params, callback);
        } else if ("setTab".equals(action)) {
            this.setTab(params, callback);
        } else if ("refreshOk".equals(action)) {
            this.onRefreshComplete(params, callback);
        } else {
            return false;
        }
        return true;
    }

    private void setTab(String params, WVCallBackContext callback) {
    }

    /**
     * Forwards the page's refresh-finished signal to the hosting fragment; the callback is not
     * answered here.
     */
    private void onRefreshComplete(String params, WVCallBackContext callback) {
        if (appInterface != null) {
            appInterface.refreshComplete();
        }
    }

    @WindVaneInterface
    public final void openWindow(String params, WVCallBackContext callback) {
        String url = null;
        try {
            JSONObject jo = new JSONObject(params);
            // getString throws JSONException when "url" is absent, so params like {"title":"x"}
            // take the same error path as malformed JSON.
            url = jo.getString("url");
        } catch (JSONException e) {
            TaoLog.e(TAG, "openWindow: param parse to JSON error, param=" + params);
            callback.error();
            return;
        }

        // internal url
        if (url != null && navRouterSupport.isExistScheme(mContext, url)) {
            //router
            Intent intent = navRouterSupport.createIntent(url);
            navRouterSupport.navigateByIntent(mContext, intent);
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                TaoLog.e(TAG, "openWindow: unsupported url scheme, param=" + params);
                callback.error();
                return;
            }
            Intent intent = new Intent();
            intent.setData(uri);
            intent.setClass(mContext, HybridWebViewActivity.class);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Carries the page URL and the up-navigation flag to the web activity; unlike
            // navigateByUrl, no title is set here.
            HybridParam hybridParam = new HybridParam();
            hybridParam.setShowHomeAsUp(true);
            hybridParam.setPageUrl(url);
            intent.putExtra(HybridParam.Tag, hybridParam);

            mContext.startActivity(intent);
        }
    }
}
