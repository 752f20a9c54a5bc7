/*
 * Serves file-scheme requests from the URI path, returning both a Typeface built from the file and
 * an open stream of the same file, tagged as coming from disk, so the hunter can copy it into its
 * disk cache. A missing file or any exception is logged and gives null.
 */
package com.elravio.handler;

import android.graphics.Typeface;
import android.util.Log;

import com.elravio.cache.From;
import com.elravio.net.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileRequestHandler extends RequestHandler {

    private static final String LOG_TAG = FileRequestHandler.class.getSimpleName();

    @Override
    public synchronized boolean canHandleThisRequest(Request request) {
        // The scheme must be exactly "file"; a request or URI that is null is refused.
        return request != null && request.getUri() != null && "file".equals(request.getUri().getScheme());
    }

    @Override
    public synchronized Result handle(Request request) {
        Result result = null;
        try {
            File file = new File(request.getUri().getPath());
            if (file.exists()) {
                Typeface typeface = Typeface.createFromFile(file);
                // The stream is returned open for the hunter to read into the disk cache.
                InputStream in = new FileInputStream(file);
                result = new Result(typeface, in, From.DISK);
            } else {
                Log.e(LOG_TAG, "The icon font file does not exist.");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
        return result;
    }
}
