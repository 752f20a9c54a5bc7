/*
 * Robolectric tests of the Jekyll font loader against a local HTTP server that each test starts on
 * a free port. setUp reads the iconfont.ttf resource and serves it while counting requests, and
 * the tests read that counter to learn how many downloads actually happened. loadInto bridges the
 * asynchronous load to the test thread by sleeping and advancing the main looper until the success
 * callback sets a flag. The first test expects a memory cache within one Jekyll and a disk copy
 * shared by a second one. The second test expects a failed download not to block a later request.
 */
package com.elravio.core;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JekyllTest {

    private HttpServer server;
    /**
     * Counts hits on /iconfont.ttf for the whole test; the caching assertions read it after each
     * load.
     */
    private final AtomicInteger fontRequests = new AtomicInteger();
    private Application app;
    private Uri fontUri;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        final byte[] font = readFont();
        // Port 0 lets the OS pick a free port, which is read back when building fontUri, so the
        // test does not depend on any fixed port being free.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/iconfont.ttf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                fontRequests.incrementAndGet();
                // Passing the exact body length makes the server send a fixed-length response
                // rather than a chunked one.
                exchange.sendResponseHeaders(200, font.length);
                OutputStream out = exchange.getResponseBody();
                out.write(font);
                out.close();
            }
        });
        server.start();
        fontUri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/iconfont.ttf");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] readFont() throws IOException {
        InputStream in = JekyllTest.class.getResourceAsStream("/iconfont.ttf");
        assertNotNull("test font", in);
        // Takes available() as the whole resource size. The loop then keeps reading until that
        // many bytes are in, because a single read may return fewer.
        byte[] buffer = new byte[in.available()];
        int read = 0;
        while (read < buffer.length) {
            read += in.read(buffer, read, buffer.length - read);
        }
        in.close();
        return buffer;
    }

    /** Loads the font into a new TextView and waits for the callback on the main thread. */
    private TextView loadInto(Jekyll jekyll) throws InterruptedException {
        // A one-element array lets the anonymous callback set a flag that this method can read
        // after the callback returns.
        final boolean[] done = new boolean[1];
        TextView view = new TextView(app);
        // The text is an HTML hex character reference; the first test expects the view to show "A"
        // once loading is done.
        jekyll.load(fontUri, "&#x41;").into(view, new Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                fail("font not loaded");
            }
        });
        // At most 200 rounds of 20 ms real sleep plus 100 ms of main-looper time. The sleep gives
        // the background download time to progress, and the idle runs whatever it posted to the
        // main thread, where the callback arrives. That is roughly 4 s of wall time at most before
        // the assertion below fails.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("callback", done[0]);
        return view;
    }

    @Test
    public void fontIsDownloadedOnceThenServedFromMemoryAndDisk() throws InterruptedException {
        Jekyll jekyll = new Jekyll(app);
        TextView first = loadInto(jekyll);
        assertNotNull(first.getTypeface());
        assertEquals("A", first.getText().toString());
        // One request after the first load is the baseline for the caching checks that follow.
        assertEquals(1, fontRequests.get());

        TextView second = loadInto(jekyll);
        // Getting the same Typeface instance back shows the second load reused the one already
        // built rather than creating it again.
        assertSame(first.getTypeface(), second.getTypeface());
        jekyll.shutdown();

        // A new loader starts with an empty memory cache and finds the font on disk.
        Jekyll again = new Jekyll(app);
        TextView third = loadInto(again);
        assertNotNull(third.getTypeface());
        // Still only one request after a brand-new Jekyll with an empty memory has loaded the
        // font.
        assertEquals(1, fontRequests.get());
        again.shutdown();
    }

    @Test
    public void fontThatFailedOnceLoadsOnTheNextRequest() throws Exception {
        final byte[] font = readFont();
        final AtomicInteger lateRequests = new AtomicInteger();
        server.createContext("/late.ttf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (lateRequests.incrementAndGet() == 1) {
                    // The first request gets a 404 with no body (length -1), and every later
                    // request gets the font.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, font.length);
                OutputStream out = exchange.getResponseBody();
                out.write(font);
                out.close();
            }
        });
        fontUri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/late.ttf");
        Jekyll jekyll = new Jekyll(app);
        // Starts a load with no callback, so its failure can be observed only through the server's
        // request counter.
        jekyll.load(fontUri, "&#x41;").into(new TextView(app));
        // Waits up to about 2 s (100 × 20 ms) for the failing request to arrive, then waits 300 ms
        // more for the loader to finish handling the 404.
        for (int i = 0; i < 100 && lateRequests.get() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);

        // The failed hunt is forgotten, so asking again downloads the font anew.
        assertNotNull(loadInto(jekyll).getTypeface());
        // Exactly two requests, the failed one and the retry, show that the failure was not
        // remembered.
        assertEquals(2, lateRequests.get());
        jekyll.shutdown();
    }
}
