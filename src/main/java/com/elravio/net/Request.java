package com.elravio.net;

import android.net.Uri;

/**
 * The font to load (uri) and the text to show with it.
 */
public class Request {

    private final Uri uri;
    private final String text;

    public Request(Uri uri, String text) {
        this.uri = uri;
        this.text = text;
    }

    public Uri getUri() {
        return uri;
    }

    public String getText() {
        return text;
    }
}
