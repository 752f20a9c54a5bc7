package com.taobao.android.socialbar.mtop.collect;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.headline.common.utility.event.BaseEvent;
import com.taobao.android.socialbar.mtop.collect.event.IsUserCollectedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old social bar's "has the user collected it" question, through the mtop gateway to an EventBus answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectRequestTest {
    private HttpServer server;
    private volatile String answer;
    private volatile String requestPath;
    private volatile String requestBody;
    private IsUserCollectedEvent received;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestPath = exchange.getRequestURI().getPath();
                requestBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
                byte[] bytes = answer.getBytes("UTF-8");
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
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
        System.clearProperty("mtop.gateway");
    }

    public void onEventMainThread(IsUserCollectedEvent event) {
        received = event;
    }

    private IsUserCollectedEvent ask(long targetId) throws Exception {
        CollectRequest request = new CollectRequest();
        request.init("headline", 3);
        IsUserCollectedParam param = new IsUserCollectedParam();
        param.setBizId(7);
        param.setTargetId(targetId);
        request.isUserCollected(param);
        long deadline = System.currentTimeMillis() + 10000;
        while (received == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer was posted", received);
        return received;
    }

    @Test
    public void asksTheGatewayAndPostsWhetherTheItemIsCollected() throws Exception {
        answer = "{\"api\":\"mtop.taobao.mercury.isusercollected\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"result\":true}}";

        IsUserCollectedEvent event = ask(12345L);

        assertTrue(requestPath, requestPath.startsWith("/mtop.taobao.mercury.isusercollected/"));
        JSONObject data = JSON.parseObject(formValue(requestBody, "data"));
        assertEquals("headline", data.getString("appName"));
        assertEquals(3, data.getIntValue("itemType"));
        assertEquals(7, data.getIntValue("bizId"));
        assertEquals("12345", data.getString("outItemId"));
        assertEquals(BaseEvent.ANCallBackStatus.ANCallBackStatus_Success, event.getCallbackStatus());
        assertTrue(event.getResult());
    }

    @Test
    public void aFailedCallPostsAnErrorThatReadsAsNotCollected() throws Exception {
        answer = "{\"api\":\"mtop.taobao.mercury.isusercollected\",\"v\":\"1.0\","
                + "\"ret\":[\"FAIL_BIZ_ERROR::出错了\"],\"data\":{}}";

        IsUserCollectedEvent event = ask(1L);

        assertEquals(BaseEvent.ANCallBackStatus.ANCallBackStatus_Error, event.getCallbackStatus());
        assertFalse(event.getResult());
    }

    private static String formValue(String body, String name) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        throw new AssertionError("no " + name + " in " + body);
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
