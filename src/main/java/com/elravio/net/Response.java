package com.elravio.net;

import com.elravio.cache.From;

import java.io.InputStream;

/**
 * A downloaded body: its stream, where it came from and its length (-1 when unknown).
 */
public class Response {

    private final InputStream stream;
    private final From from;
    private final long contentLength;

    public Response(InputStream stream, From from, long contentLength) {
        this.stream = stream;
        this.from = from;
        this.contentLength = contentLength;
    }

    public InputStream getStream() {
        return stream;
    }

    public From where() {
        return from;
    }

    public long getContentLength() {
        return contentLength;
    }
}
