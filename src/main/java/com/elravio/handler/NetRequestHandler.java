/*
 * Serves http and https requests through the Downloader and returns only the response stream and
 * its source, with no Typeface; the hunter saves the stream to disk and builds the typeface from
 * that cached file. An IOException is logged and gives null.
 */
package com.elravio.handler;

import android.util.Log;

import com.elravio.net.Downloader;
import com.elravio.net.Request;
import com.elravio.net.Response;

import java.io.IOException;

public class NetRequestHandler extends RequestHandler {

    private static final String LOG_TAG = NetRequestHandler.class.getSimpleName();

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private Downloader downloader;

    public NetRequestHandler(Downloader downloader) {
        // Rejected here so handle can call the downloader without a null check.
        if (downloader == null) {
            throw new IllegalArgumentException("Downloader must not be null.");
        }
        this.downloader = downloader;
    }

    @Override
    public boolean canHandleThisRequest(Request request) {
        if (request != null && request.getUri() != null) {
            String scheme = request.getUri().getScheme();
            // The scheme is compared exactly, so only lowercase "http" and "https" match.
            return SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme);
        }
        return false;
    }

    @Override
    public Result handle(Request request) {
        Result result = null;
        try {
            Response response = downloader.load(request.getUri());
            // A null response gives a null result, which the hunter reports as a failure.
            if (response != null) {
                result = new Result(response.getStream(), response.where());
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return result;
    }
}
