package com.elravio.handler;

import android.graphics.Typeface;

import com.elravio.cache.From;

import java.io.InputStream;

/**
 * What a handler got: a ready Typeface, the font's bytes, or both, and where they came from.
 */
public class Result {

    private final Typeface typeface;
    private final InputStream inputStream;
    private final From from;

    public Result(Typeface typeface, InputStream inputStream, From from) {
        this.typeface = typeface;
        this.inputStream = inputStream;
        this.from = from;
    }

    public Result(InputStream inputStream, From from) {
        this(null, inputStream, from);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public From where() {
        return from;
    }
}
