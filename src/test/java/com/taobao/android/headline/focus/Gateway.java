package com.taobao.android.headline.focus;

import android.os.Looper;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local mtop gateway on 127.0.0.1 for the focus and personal tests: it answers each api with the
 * data set for it (an api without data fails) and keeps every request as "api data-json".
 */
public class Gateway {
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    public Gateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String api = exchange.getRequestURI().getPath().split("/")[1];
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                requests.add(api + " " + URLDecoder.decode(body.replaceFirst("^data=", "").replaceAll("&.*", ""), "UTF-8"));
                String data = answers.get(api);
                String ret = data != null ? "SUCCESS::ok" : "FAIL_BIZ_UNKNOWN::no answer";
                byte[] bytes = ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + ret + "\"],\"data\":"
                        + (data != null ? data : "{}") + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne",
                new AllInOneANService(RuntimeEnvironment.getApplication()));
    }

    public void answer(String api, String data) {
        answers.put(api, data);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    /** Runs the main looper until the condition holds (answers come from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(1);
        }
        fail("timed out");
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
