/*
 * Downloads a Uri over HttpURLConnection with fixed connect and read timeouts. The whole response
 * body is copied into memory so the connection can be closed before a Response is handed back.
 * openConnection is the protected step a subclass can override. load wraps the body in a Response
 * marked as coming from the network.
 */
package com.elravio.net;

import android.net.Uri;
import android.util.Log;

import com.elravio.cache.From;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlConnectionDownloader implements Downloader{
    private static final String LOG_TAG = UrlConnectionDownloader.class.getSimpleName();
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000; // 15s
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000; // 20s

    protected HttpURLConnection openConnection(Uri path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
        connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
        return connection;
    }

    @Override
    public Response load(Uri uri) {
        Response response = null;
        // Up to three attempts; only an IOException or a failed body read leads to another try.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection connection = null;
            try {
                connection = openConnection(uri);
                // Caching is turned off so each attempt goes to the server.
                connection.setUseCaches(false);
                // A status of 300 or more stops all retries at once and leaves the response null.
                if (connection.getResponseCode() >= 300) {
                    connection.disconnect();
                    break;
                }
                InputStream inputStream;
                if ((inputStream = connection.getInputStream()) != null) {
                    // The length is -1 when the Content-Length header is missing or not a number.
                    long contentLength = connection.getHeaderFieldInt("Content-Length", -1);
                    // The body must be copied here because the finally block disconnects before
                    // the caller reads it. A null copy counts as a failed attempt.
                    InputStream cloneIs = cloneInputStream(connection.getInputStream());
                    if (cloneIs == null)
                        continue;
                    response = new Response(cloneIs, From.NETWORK, contentLength);
                    break;
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            } finally {
                if (null != connection)
                    connection.disconnect();
            }
        }
        // Null when every attempt failed or the server answered with a status of 300 or more.
        return response;
    }

    /**
     * The downloader keeps no resources between calls, so shutting it down does nothing.
     */
    @Override
    public void shutdown() {

    }

    /**
     * Reads to the end of the stream in 16 KB chunks. It returns null for null input or on any
     * read error.
     */
    private InputStream cloneInputStream(InputStream is) {
        InputStream clonedIs = null;
        if (null != is) {
            try {
                byte[] bytes = new byte[16384];
                int nRead;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((nRead = is.read(bytes)) != -1) {
                    bos.write(bytes, 0, nRead);
                }
                clonedIs = new ByteArrayInputStream(bos.toByteArray());
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
            }
        }
        return clonedIs;
    }

}
