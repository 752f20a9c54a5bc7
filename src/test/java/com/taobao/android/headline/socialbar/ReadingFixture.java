package com.taobao.android.headline.socialbar;

import android.app.Application;
import android.os.Looper;

import com.ali.adapt.api.share.AliShareContent;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.headline.common.BaseConfig;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.ShareProvider;
import com.taobao.android.headline.common.provider.ShareProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.util.ApiService;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.login.UserLoginProviderImpl;
import com.taobao.android.headline.login.user.NTaobaoAppProvider;
import com.taobao.android.nav.Nav;
import com.taobao.headline.nav.NavResolverProvider;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the reading screens need from the app's start while HeadlineApplication is not built: a
 * local mtop gateway answering by api name, the network service, images, nav resolver, sign-in, the
 * app-info provider (the app, or a bundle inside the host) and a share provider that keeps what is
 * shared.
 */
public class ReadingFixture {
    public static final List<AliShareContent> shares = new CopyOnWriteArrayList<AliShareContent>();

    /** What the app's AppInfoProviderImpl answers (it waits on the environment classes), or a bundle. */
    public static class AppInfo implements AppInfoProvider {
        static volatile boolean bundle;
        public String getTTID() { return ""; }
        public String getAppKey() { return ""; }
        public boolean isDebug() { return false; }
        public boolean isDaily() { return false; }
        public boolean isPreRelease() { return false; }
        public boolean isRelease() { return true; }
        public int getContainerType() { return bundle ? CONTAINER_TYPE_BUNDLE : CONTAINER_TYPE_APP; }
    }

    public static class Share implements ShareProvider {
        public void initialize() { }
        public void share(android.content.Context context, AliShareContent model) { shares.add(model); }
    }

    /** The data part of each answer, by api name; an api without one answers FAIL_BIZ. */
    public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /** Each request that reached the gateway: api name and its data. */
    public final List<String> apis = new CopyOnWriteArrayList<String>();
    public final List<JSONObject> data = new CopyOnWriteArrayList<JSONObject>();
    private HttpServer server;

    public Application start(boolean bundle) throws Exception {
        AppInfo.bundle = bundle;
        shares.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String api = exchange.getRequestURI().getPath().split("/")[1];
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                String form = body.startsWith("data=") ? body.substring(5).split("&")[0] : "{}";
                data.add(JSON.parseObject(URLDecoder.decode(form, "UTF-8")));
                apis.add(api);
                String answer = answers.get(api);
                String ret = answer == null ? "FAIL_BIZ::no answer" : "SUCCESS::ok";
                byte[] bytes = ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + ret + "\"],\"data\":"
                        + (answer == null ? "{}" : answer) + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());

        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.instance().initialize(app);
        ImageLoaderSupport.instance().initialize(app);
        Login.init(app, "ttid", "1.0", LoginEnvType.ONLINE, null, new NTaobaoAppProvider());
        AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne", new AllInOneANService(app));
        ApiService.init(); // as HomeModule does
        Nav.setNavResolver(new NavResolverProvider());
        // each proxy keeps its first provider: install this test's, as HeadlineApplication would
        ReflectionHelpers.setStaticField(AppInfoProviderProxy.class, "sProxy", null);
        AppInfoProviderProxy.inject(AppInfo.class);
        ReflectionHelpers.setStaticField(ShareProviderProxy.class, "sProxy", null);
        ShareProviderProxy.inject(Share.class);
        ReflectionHelpers.setStaticField(UserLoginProviderProxy.class, "sProxy", null);
        UserLoginProviderProxy.inject(UserLoginProviderImpl.class);
        if (UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.logout();
        }
        return app;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    /** The data of the last request to this api, or null. */
    public JSONObject last(String api) {
        for (int i = apis.size() - 1; i >= 0; i--) {
            if (apis.get(i).equals(api)) {
                return data.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (answers come back from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
