/*
 * Opens a URL from a WindVane page: the "openWindow" action reads the "url" field of the JSON
 * parameter and routes it through Nav with the plugin's context. The page gets success only when
 * Nav reports it handled the URI. Malformed JSON, a missing or empty url, or a rejected URI all
 * end in error.
 */
package com.taobao.headline.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;

public class WVWindow extends WVApiPlugin {

    public static final String PLUGIN_NAME = "Base";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        // Every other action returns false and leaves the callback untouched.
        if ("openWindow".equals(action)) {
            openWindow(params, callback);
            return true;
        }
        return false;
    }

    public final void openWindow(String params, WVCallBackContext callback) {
        String url;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            url = jsonObject == null ? null : jsonObject.getString("url");
        } catch (JSONException e) {
            callback.error();
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            if(Nav.from(mContext).toUri(url)) {
                callback.success();
                return;
            }
        }
        callback.error();
    }


}
