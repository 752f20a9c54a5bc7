package com.elravio.net;

import android.net.Uri;

import java.io.IOException;

/**
 * Fetches the bytes behind a uri; load returns null when nothing could be fetched.
 */
public interface Downloader {

    Response load(Uri uri) throws IOException;

    void shutdown();
}
