package com.taobao.android.headline.home;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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

/**
 * Local mtop gateway for the home tests: answers POST /API/VERSION/ with the data set for that api,
 * and keeps the form "data" of each request.
 */
class Gateway {
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    Gateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String api = exchange.getRequestURI().getPath().split("/")[1];
                String body = read(exchange.getRequestBody());
                String data = "";
                for (String pair : body.split("&")) {
                    if (pair.startsWith("data=")) {
                        data = URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
                calls.add(api + " " + data);
                String answer = answers.get(api);
                String json = answer == null
                        ? "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::no such api\"],\"data\":{}}"
                        : "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + answer + "}";
                byte[] bytes = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
    }


    void stop() {
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
