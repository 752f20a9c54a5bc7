package com.taobao.android.headline.comment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.nav.Nav;
import com.taobao.headline.nav.NavResolverProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment list opened the way the social bar opens it (its comment-list URL through Nav),
 * with the mtop gateway pointed at a local server that answers per api.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CommentListHarness {
    public static final String HOT = "mtop.cybertron.interact.comment.list.hot";
    public static final String TARGET = "mtop.cybertron.interact.comment.list.target";

    private HttpServer server;
    /** Gateway answers (the mtop data object) by api name; an api without one fails. */
    protected final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /** Requests the gateway got: api name and request data. */
    protected final List<Object[]> requests = new CopyOnWriteArrayList<Object[]>();
    private final AtomicInteger answered = new AtomicInteger();
    protected Application app;
    protected ActivityController<CommentListActivity> controller;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String api = exchange.getRequestURI().getPath().split("/")[1];
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                String data = URLDecoder.decode(body.replaceFirst("^data=", "").replaceFirst("&.*", ""), "UTF-8");
                requests.add(new Object[]{api, JSON.parseObject(data)});
                String answer = answers.get(api);
                String ret = answer != null ? "SUCCESS::ok" : "FAIL_SYS_SERVICE_ERROR::down";
                byte[] bytes = ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + ret + "\"],\"data\":"
                        + (answer != null ? answer : "{}") + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
                answered.incrementAndGet();
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne", new AllInOneANService(app));
        Nav.setNavResolver(new NavResolverProvider());
        ImageLoaderSupport.instance().initialize(app); // as BaseSetup.initImageLoader does
    }

    @After
    public void tearDown() {
        // The list's parts listen on the app-wide event bus until the activity is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    /** Opens the list the way the social bar does: targetType 1, subType 2, target 42, account 7. */
    protected CommentListActivity open() throws InterruptedException {
        FeedUtil.go2CommentDetail(app, 1, 2, 42L, 7L, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CommentListActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until the gateway has answered every request and had no new one for a while. */
    protected void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 20 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            quiet = requests.size() == seen && answered.get() == seen ? quiet + 1 : 0;
            seen = requests.size();
        }
    }

    /** The data of the requests made to api, in order. */
    protected List<JSONObject> requests(String api) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object[] request : requests) {
            if (api.equals(request[0])) {
                found.add((JSONObject) request[1]);
            }
        }
        return found;
    }

    protected static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row the list shows at adapter position. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String comment(long id, String nick, String content, long likes, int admin, String palist) {
        return "{\"id\":" + id + ",\"commentId\":" + (id + 100) + ",\"targetId\":42,\"commenterId\":" + (id + 500)
                + ",\"commenterNick\":\"" + nick + "\",\"content\":\"" + content + "\",\"timestamp\":"
                + System.currentTimeMillis() + ",\"admin\":" + admin + ",\"interactCountStatus\":{\"favourCount\":"
                + likes + ",\"favourStatus\":false},\"palist\":" + palist + "}";
    }

    protected boolean sentBroadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
