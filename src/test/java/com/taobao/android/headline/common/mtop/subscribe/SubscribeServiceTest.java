/*
 * Sends a real subscribe request through ANProxy to a local HttpServer whose address is set as the
 * mtop.gateway system property. Before each call a test sets status and answer; the server's
 * handler records the method, path and body and replies with those values. The request is answered
 * off the test thread, and the callback only fills an Outcome. await idles the main looper until a
 * response arrives or ten seconds pass. The tests then read the recorded request and the Outcome.
 */
package com.taobao.android.headline.common.mtop.subscribe;

import android.os.Looper;

import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.ANSupportType;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.headline.FreshApp;
import com.taobao.headline.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request of the app's subscribe service through ANProxy, AllInOneANService and the mtop gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshApp.class)
public class SubscribeServiceTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread and the test thread both use these fields: the
     * test writes status and answer, and the handler writes the request fields.
     */
    private volatile int status;
    private volatile String answer;
    private volatile String requestPath;
    private volatile String requestBody;

    /** What reached the callback, on the main thread. */
    static class Outcome {
        SubscribeResp data;
        ANResponse response;
        Integer errorCode;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 asks for the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                requestBody = new String(Gateway.readAll(exchange.getRequestBody()), "UTF-8");
                // A test must set answer before its request reaches the server, because the reply
                // is built from it here.
                byte[] bytes = answer.getBytes("UTF-8");
                // The exact byte length is sent as the content length, so the client reads a body
                // of fixed size.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The chosen port is only known after binding, so the property is set once the server has
        // started.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        // Runs on every setUp, after the property already points at this test's server.
        SubscribeService.destroy();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps later code from being pointed at a server that is now
        // stopped.
        System.clearProperty("mtop.gateway");
    }

    private Outcome subscribeKeyword() throws InterruptedException {
        Outcome outcome = new Outcome();
        // The first, third and fourth arguments come back in the posted data as app "headline",
        // userType 1 and keywordId 42.
        SubscribeService.get().subscribeKeyword("headline", "2.0", 1, 42L, callback(outcome));
        return await(outcome);
    }

    /**
     * Success sets data and error sets errorCode, and both set response, which await treats as the
     * sign of completion; a cancel sets nothing, so await would run until its deadline.
     */
    private ANCallbackEx<SubscribeResp> callback(final Outcome outcome) {
        return new ANCallbackEx<SubscribeResp>() {
            @Override
            public void onSuccessEx(ANResponse response, ANRequest annotation, SubscribeResp data) {
                outcome.response = response;
                outcome.data = data;
            }

            @Override
            public void onErrorEx(ANResponse response, ANRequest annotation, int errCode) {
                outcome.response = response;
                outcome.errorCode = errCode;
            }

            @Override
            public void onCancelEx() {
            }
        };
    }

    private Outcome await(Outcome outcome) throws InterruptedException {
        // If nothing arrives within 10000 ms, the Outcome comes back with a null response, and the
        // callers' asserts then fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome.response == null && System.currentTimeMillis() < deadline) {
            // Idling runs whatever has been posted to the main looper, which is where the callback
            // is delivered; the short sleep gives the request thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    /** An http request through the same kind of proxy; AllInOneANService carries only mtop. */
    interface IHttpService {
        /**
         * Targets port 80 on the loopback address, not the test server, so no usable answer is
         * expected.
         */
        @ANRequest(baseType = ANSupportType.TYPE_HTTP, url = "http://127.0.0.1/")
        void get(IANCallback<SubscribeResp> callback);
    }

    @Test
    public void anHttpRequestAnswersItsCallbackToo() throws Exception {
        Outcome outcome = new Outcome();
        new ANProxy.Builder().build().create(IHttpService.class).get(callback(outcome));

        // The request fails, and the callback still gets errorCode -1 with a response whose
        // network flag is false.
        assertEquals(Integer.valueOf(-1), await(outcome).errorCode);
        assertFalse(outcome.response.getNetworkIsSuccess());
    }

    @Test
    public void postsTheRequestToTheGatewayAndHandsBackTheParsedData() throws Exception {
        status = 200;
        // The ret entry starts with SUCCESS, so the data object is parsed into SubscribeResp.
        answer = "{\"api\":\"mtop.taobao.hlservice.focus.keyword.subscribeOn\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"result\":true}}";

        Outcome outcome = subscribeKeyword();

        // The path is the API name and version "1.0" followed by a slash, sent by POST.
        assertEquals("POST /mtop.taobao.hlservice.focus.keyword.subscribeOn/1.0/", requestPath);
        assertTrue(requestBody.startsWith("data="));
        // substring(5) drops the five characters of "data=", and URL-decoding leaves the JSON of
        // the request's fields.
        JSONObject data = JSON.parseObject(URLDecoder.decode(requestBody.substring(5), "UTF-8"));
        assertEquals(42L, data.getLongValue("keywordId"));
        assertEquals("headline", data.getString("app"));
        assertEquals(1, data.getIntValue("userType"));
        assertNull(outcome.errorCode);
        assertTrue(outcome.data.result);
    }

    @Test
    public void failedRetReachesOnErrorWithTheGatewayMessage() throws Exception {
        status = 200;
        // The ret code is not SUCCESS; its text after the "::" separator is what the response
        // should report as its message.
        answer = "{\"api\":\"mtop.taobao.hlservice.focus.keyword.subscribeOn\",\"v\":\"1.0\","
                + "\"ret\":[\"FAIL_BIZ_KEYWORD_NOT_FOUND::关键词不存在\"],\"data\":{}}";

        Outcome outcome = subscribeKeyword();

        assertNull(outcome.data);
        assertEquals(Integer.valueOf(-1), outcome.errorCode);
        // The HTTP exchange and the parsing succeeded, so the network flag stays true even though
        // the business result failed with -1.
        assertTrue(outcome.response.getNetworkIsSuccess());
        assertEquals("关键词不存在", outcome.response.getBaseResponseMsg());
    }

    @Test
    public void httpErrorsAndUnreadableAnswersFailAsNetworkErrors() throws Exception {
        status = 502;
        answer = "<html>Bad Gateway</html>";
        Outcome outcome = subscribeKeyword();
        // For a non-2xx reply the HTTP status itself, 502 here, becomes the error code.
        assertEquals(Integer.valueOf(502), outcome.errorCode);
        assertFalse(outcome.response.getNetworkIsSuccess());

        // The HTML answer from the previous step is kept, so a 200 with an unparsable body is
        // expected to fail with -1 and a false network flag.
        status = 200;
        outcome = subscribeKeyword();
        assertEquals(Integer.valueOf(-1), outcome.errorCode);
        assertFalse(outcome.response.getNetworkIsSuccess());
    }
}
