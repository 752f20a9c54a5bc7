package com.taobao.headline.wvplugin;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.taobao.android.headline.broswer.webview.HybridWebViewFragment;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** A page in the browser's web view fragment, calling plugins through the WindVane bridge as its script would. */
public class BridgePage {

    public final FragmentActivity activity;
    public final WVUCWebView webView;

    public BridgePage() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putString("URL", "http://127.0.0.1/a.html");
        args.putBoolean("LAZYLOAD", false);
        HybridWebViewFragment fragment = HybridWebViewFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        webView = fragment.getWebView();
    }

    public void call(String plugin, String action, String params) {
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.JS_OBJECT_NAME);
        bridge.call(plugin, action, params, "7");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The script the bridge last ran in the page: the answer to the last call. */
    public String answer() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    public static String answer(String function, String ret) {
        return "window.WindVane&&window.WindVane." + function + "(\"7\",{\"ret\":\"" + ret + "\"});";
    }
}
