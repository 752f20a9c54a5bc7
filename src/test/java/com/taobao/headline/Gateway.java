package com.taobao.headline;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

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

/**
 * A local mtop gateway on 127.0.0.1, given to the app by the mtop.gateway setting for the length
 * of a test (a rule): it answers an api with the data set for it, fails any other, and keeps each
 * request as "api data-json".
 */
public class Gateway extends ExternalResource {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** How many requests have had their answer. */
    public final AtomicInteger answered = new AtomicInteger();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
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
                answered.incrementAndGet();
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public Gateway answer(String api, String data) {
        answers.put(api, data);
        return this;
    }

    /** The data of each request to the api, in order. */
    public List<JSONObject> data(String api) {
        List<JSONObject> found = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith(api + " ")) {
                found.add(JSON.parseObject(request.substring(api.length() + 1)));
            }
        }
        return found;
    }

    /** The data of the last request to the api, or null. */
    public JSONObject last(String api) {
        List<JSONObject> found = data(api);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    @Override
    protected void after() {
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
