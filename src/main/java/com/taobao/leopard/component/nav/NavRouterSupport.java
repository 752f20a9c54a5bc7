/*
 * Routes URLs inside the app through a shared singleton. An internal link is a "headline" URI
 * whose host matches the value of a string resource named "nav_" plus that host; such links are
 * re-sent as an intent carrying a custom action. navigateTo tries that first, then a web-style URL
 * whose query names os, scheme, package identifier, host and JSON params, rebuilding an internal
 * link from them, and otherwise opens the URL in HybridWebViewActivity. generate and generateUrl
 * build those two link forms. init must run before routing, since packageName and domain are only
 * set there.
 */
package com.taobao.leopard.component.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.leopard.R;
import com.taobao.leopard.component.hybrid.HybridParam;
import com.taobao.leopard.component.hybrid.HybridWebViewActivity;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.leopard.component.login.Login;
import com.taobao.leopard.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NavRouterSupport {

    /**
     * Router intents carry this action, so target activities are reached only if their intent
     * filters declare it.
     */
    private final String ACTION = "android.intent.action.headline";
    private final String SCHEME = "headline";
    private final String SCHEME_INTERNAL = "headline"; // 内链
    /**
     * Prefix for resource lookups: host "content" is checked against the string resource
     * "nav_content".
     */
    private final String PREFIX = "nav_";

    private final String QUERY_OS = "os";
    private final String QUERY_SCHEME = "scheme";
    private final String QUERY_IDENTIFIER = "identifier";
    private final String QUERY_HOST = "host";
    private final String QUERY_PARAMS = "params";

    private static NavRouterSupport navRouterSupport = null;

    private String domain; // 默认主站线上URL
    private String packageName; // 包名
    /**
     * Set to true by init and to false by release.
     */
    private boolean isMainActive; // true means main app is active

    private final String HTTP = "http://";
    private final String HTTPS = "https://";

    private NavRouterSupport() {
    }

    /**
     * Synchronized so concurrent first calls create one shared instance.
     */
    public static synchronized NavRouterSupport instance() {
        if (navRouterSupport == null) {
            navRouterSupport = new NavRouterSupport();
        }
        return navRouterSupport;
    }

    /**
     * Must run before isValidQuery, isValidHost or generateUrl, which rely on packageName and
     * domain set here.
     */
    public void init(String domain) {
        this.domain = domain;
        this.isMainActive = true;
        this.packageName = BaseConfig.instance().getGlobalContext().getPackageName();
    }

    /**
     * Clearing the static reference makes the next instance() call build a fresh object whose
     * domain and packageName are unset until init runs again.
     */
    public void release() {
        this.isMainActive = false;
        navRouterSupport = null;
    }

    /**
     * 页面跳转
     *
     * @param context Context
     * @param target  目标页面的URL
     * @return 执行成功是否失败 true：成功 false:失败
     */
    public boolean navigateTo(Context context, String target) {

        // Tries internal links first, then the query-encoded form, then the web fallback; returns
        // false only when query decoding throws.
        if (isExistScheme(context, target)) {
            Intent intent = createIntent(target);
            navigateByIntent(context, intent);
            return true;
        } else {
            Uri uri = Uri.parse(target);
            Map<String, String> map;
            try {
                // 统一的线上 URL 格式，例：
                // http://nav.example/mainsearch/?os=
                // 2&scheme=headline&identifier=com.example.main&host=content&params=%7B%22urlId%22%3A1%2C%22urlTitle%22%3A%22%E5%A4%A9%E6%B6%AF%E9%AD%94%E4%BA%BA%22%7D
                map = getQueryParameters(uri);
            } catch (UnsupportedEncodingException e) {
                LogTimber.e("Invalid query parameters.");
                e.printStackTrace();
                return false;
            }

            // map is null when the URL has no query, which sends it to the web fallback.
            if (map != null && isValidQuery(map)) {
                navigateByQuery(context, map);
                return true;
            } else {
                // Every remaining URL, whatever its scheme, opens in the web view titled with the
                // app name.
                navigateByUrl(context, target, context.getString(R.string.app_name));
                return true;
            }
        }
    }

    /**
     * Acts only on a non-null intent with a non-empty action, which createIntent supplies as
     * ACTION_VIEW. Only the data URI is copied into the new router intent, so the input intent's
     * extras are not passed on. Any exception, such as no matching activity, is logged and
     * swallowed, so callers cannot tell whether navigation happened.
     */
    public void navigateByIntent(Context context, Intent intent) {
        Intent routerIntent;
        if (intent != null && !StringUtil.isEmptyOrNullStr(intent.getAction())) {
            try {
                if (context == null) {
                    context = BaseConfig.instance().getGlobalContext();
                }
                // This check may also replace the intent's data when it is an "intent:" URI.
                if (isExistScheme(context, intent)) {
                    // navigate by router
                    Uri uri = intent.getData();
                    routerIntent = new Intent();
                    routerIntent.setAction(ACTION);
                    routerIntent.setData(uri);
                    // The global context is no activity, so the router intent needs its own task.
                    if (!(context instanceof Activity)) {
                        routerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(routerIntent);

                }
            } catch (Exception e) {
                LogTimber.w("Navigation failed as no target found.");
                LogTimber.w(e.getMessage());
            }
        }
    }

    public void navigateByQuery(Context context, Map<String, String> query) {
        // params in format like: {\"urlId\":1,\"urlTitle\":\"天涯魔人\"}
        String scheme = query.get(QUERY_SCHEME);
        String host = query.get(QUERY_HOST);
        String json = query.get(QUERY_PARAMS);

        String url = scheme + "://" + host + "?" + json;
        if (isExistScheme(context, url)) {
            Intent intent = createIntent(url);
            navigateByIntent(context, intent);
        }
    }

    /**
     * An empty url does nothing, and an empty title falls back to the app name; NEW_TASK is set
     * because the context may not be an Activity.
     */
    public void navigateByUrl(Context context, String url, String title) {
        if (!StringUtil.isEmpty(url)) {
            if (StringUtil.isEmpty(title)) {
                title = context.getString(R.string.app_name);
            }

            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setClass(context, HybridWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            HybridParam hybridParam = new HybridParam();
            hybridParam.setShowHomeAsUp(true);
            hybridParam.setPageUrl(url);
            hybridParam.setTitle(title);
            intent.putExtra(HybridParam.Tag, hybridParam);
            context.startActivity(intent);
        }
    }

    /**
     * All four keys must be present, the scheme must be exactly "headline", the identifier must
     * equal this app's package, and the host must be non-empty. The os value is never compared,
     * and params is optional.
     */
    public boolean isValidQuery(Map<String, String> paramerters) {
        if (paramerters.containsKey(QUERY_OS) // os
                && paramerters.containsKey(QUERY_SCHEME) // scheme，该应用内中为 headline
                && paramerters.containsKey(QUERY_IDENTIFIER) // identifier，即 packageName
                && paramerters.containsKey(QUERY_HOST) // host，native界面
        ) {

            String scheme = paramerters.get(QUERY_SCHEME);
            String identifier = paramerters.get(QUERY_IDENTIFIER);
            if (SCHEME.equals(scheme)
                    && packageName.equals(identifier)
                    && !StringUtil.isEmpty(paramerters.get(QUERY_HOST)))
                return true;
        }
        return false;
    }

    public boolean isExistScheme(Context context, Intent intent) {
        if (intent != null && intent.getData() != null && intent.getData().getScheme() != null) {
            // unwrap "intent:" URIs to their inner data
            try {
                if (StringUtil.isEqual("intent", intent.getData().getScheme())) {
                    Intent target = Intent.parseUri(intent.getData().toString(), 0);
                    if (target != null && target.getData() != null) {
                        intent.setData(target.getData());
                    }
                }
            } catch (Throwable t) {
                LogTimber.w(t.getMessage());
            }

        } else {
            return false;
        }
        return isExistScheme(context, intent.getData());
    }

    /**
     * The condition amounts to the scheme equalling "headline" plus a registered host; a null URI
     * or null scheme yields false.
     */
    private boolean isExistScheme(Context context, Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            // 判断是内链还是外链
            if ((scheme != null && StringUtil.isEqual(SCHEME, scheme) || StringUtil.isEqual(
                    SCHEME, scheme)) && isValidHost(context, uri.getHost())) {
                return true;
            }
        }

        return false;
    }

    /**
     * getIdentifier returns 0 when no "nav_" resource exists, and the resource's value must equal
     * the host itself. With nav_content = "content", host "content" passes, but a host whose
     * resource holds different text fails.
     */
    private boolean isValidHost(Context context, String host) {

        String name = PREFIX + host;
        int id = context.getResources().getIdentifier(name, "string", packageName);
        if (id > 0) {
            String value = context.getResources().getString(id);
            if (StringUtil.isEqual(host, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the host only for a valid internal link and may rewrite the intent's data in the
     * process.
     */
    public String getHost(Context context, Intent intent) {
        if (isExistScheme(context, intent)) {
            return intent.getData().getHost();
        }

        return null;
    }

    /**
     * Returns null for null or empty input; the ACTION_VIEW action satisfies navigateByIntent's
     * non-empty-action requirement.
     */
    public Intent createIntent(String target) {
        if (StringUtil.isEmptyOrNullStr(target)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(target));
        return intent;
    }

    public boolean isExistScheme(Context context, String target) {
        if (!StringUtil.isEmptyOrNullStr(target)) {
            Uri uri = Uri.parse(target);
            return isExistScheme(context, uri);
        }
        return false;
    }

    public String generate(String host, HashMap<String, Object> params) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(SCHEME);
        sb.append("://");
        sb.append(host);

        if (params != null && params.size() > 0) {
            int size = params.size();
            int i = 0;
            sb.append("?");
            for (String key : params.keySet()) {
                i++;
                Object value = params.get(key);
                sb.append(key);
                sb.append("=");
                sb.append(value.toString());

                if (i < size) {
                    sb.append("&");
                }
            }
        }

        return sb.toString();
    }

    public String generateUrl(String host, HashMap<String, Object> params) {

        if (StringUtil.isEmpty(SCHEME) || StringUtil.isEmpty(host)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (!domain.startsWith(HTTP) && !domain.startsWith(HTTPS)) {
            sb.append(HTTP);
        }
        sb.append(domain);
        sb.append("?");
        sb.append(QUERY_OS).append("=").append(2);
        sb.append("&");
        sb.append(QUERY_SCHEME).append("=").append(SCHEME);
        sb.append("&");
        sb.append(QUERY_IDENTIFIER).append("=").append(packageName);
        sb.append("&");
        sb.append(QUERY_HOST).append("=").append(Uri.encode(host));
        if (params != null && params.size() > 0) {
            String json = JSONObject.toJSONString(params);
            sb.append("&");
            sb.append(QUERY_PARAMS).append("=").append(Uri.encode(json));
        }
        return sb.toString();
    }

    /**
     * Splits the still-encoded query on "&" before decoding, so an encoded %26 inside a value does
     * not split it. "a=1&b" yields {a=1, b=""}. A repeated key keeps its last value at its first
     * position, and URLDecoder also turns "+" into a space. Returns null for a null URI or an
     * empty query.
     */
    public Map<String, String> getQueryParameters(Uri uri) throws UnsupportedEncodingException {
        if (uri == null) {
            return null;
        }

        Map<String, String> map = null;
        String queryStr = uri.getEncodedQuery();
        if (!StringUtil.isEmpty(queryStr)) {
            String[] property = queryStr.split("&");
            if (property != null && property.length > 0) {
                map = new LinkedHashMap<String, String>();
                String key;
                String value;
                int index;
                for (String str : property) {
                    index = str.indexOf("=");
                    if (index < 0) {
                        // parameter without a value
                        key = URLDecoder.decode(str, "UTF-8");
                        value = "";
                    } else {
                        key = URLDecoder.decode(str.substring(0, index), "UTF-8");
                        value = URLDecoder.decode(str.substring(index + 1), "UTF-8");
                    }
                    map.put(key, value);
                }
            }
        }

        return map;
    }

    /**
     * Resolves the router action plus the intent's data to activities, loads the class of the
     * first match and checks it for the Login annotation. No match, a missing class or any other
     * failure yields true.
     */
    private boolean needLogin(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent routerIntent = new Intent(ACTION, intent.getData());
            List<ResolveInfo> resolves = pm.queryIntentActivities(routerIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolves != null && resolves.size() > 0) {
                ResolveInfo resolveInfo = resolves.get(0);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    String target = resolveInfo.activityInfo.name;
                    try {
                        Class<?> cls = context.getClassLoader().loadClass(target);
                        return needLogin(cls);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    private boolean needLogin(Class<?> cls) {
        Annotation annotation = cls.getAnnotation(Login.class);
        if (annotation != null) {
            return true;
        }
        return false;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * Replaces the domain set by init; generateUrl uses whichever value is current.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isMainActive() {
        return isMainActive;
    }
}
