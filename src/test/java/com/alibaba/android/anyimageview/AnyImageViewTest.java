/*
 * Starts a local HTTP server that records each request path in a queue, then renders an
 * AnyImageView from it and checks which path arrived. render builds a fresh activity, makes its
 * window app-visible, starts the render and runs the main looper, then waits for the request. One
 * test checks the plain URL; the other turns URL adapting on and expects the view's pixel size
 * appended to the path.
 */
package com.alibaba.android.anyimageview;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pipeline fetches over HTTP here; it cannot decode (Fresco's native library is built for
 * devices only), so only the requests the server sees are checked. The pipeline config is the
 * app's (AnyImageViewManager.init).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnyImageViewTest {

    private final BlockingQueue<String> requested = new LinkedBlockingQueue<String>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; render reads that port back from getAddress
        // to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // Only the request path is checked, so a short fixed body is enough.
            byte[] body = {(byte) 0x89, 'P', 'N', 'G'};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Runs before each test so that the pipeline uses the app's own configuration.
        AnyImageViewManager.init(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        // adaptURL is global state, so it is reset here to keep the adapted test from changing the
        // others.
        AnyImageViewManager.adaptURL(false);
        server.stop(0);
    }

    private String render(String path, int size) throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnyImageView view = new AnyImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(size, size));
        // the host's windows are not app-visible until told, and Fresco loads only for visible views
        ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        AnyImageViewParam param = new AnyImageViewParam();
        param.setImageURI(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path));
        view.render(param);
        // Running the main looper's queued work lets the render submit its request. poll then
        // waits on the server's thread and returns null after ten seconds, and a null fails the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return requested.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void renderRequestsTheUrlFromTheServer() throws Exception {
        assertEquals("/img/cover.png", render("/img/cover.png", ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Test
    public void adaptedUrlAsksForTheViewSize() throws Exception {
        AnyImageViewManager.adaptURL(true);
        // The view is 100×100 px, so the adapted request keeps the original path and adds
        // "_100x100.jpg".
        assertEquals("/img/cover.png_100x100.jpg", render("/img/cover.png", 100));
    }
}
