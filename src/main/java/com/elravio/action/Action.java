package com.elravio.action;

import android.graphics.Typeface;

import com.elravio.cache.From;
import com.elravio.core.Callback;
import com.elravio.core.Jekyll;
import com.elravio.net.Request;

import java.lang.ref.WeakReference;

/**
 * One request to put an iconfont on a target. The target is held weakly, so a view that goes
 * away before the font arrives is not kept alive; getTarget then returns null.
 */
public abstract class Action<T> {

    protected final Jekyll jekyll;
    protected final Request request;
    protected final String key;
    protected final Callback callback;
    protected final String text;
    private final WeakReference<T> target;

    public Action(Jekyll jekyll, T target, Request request, String key, Callback callback, String text) {
        this.jekyll = jekyll;
        this.target = new WeakReference<T>(target);
        this.request = request;
        this.key = key;
        this.callback = callback;
        this.text = text;
    }

    /**
     * Called on the main thread with the loaded font.
     */
    public abstract void onComplete(Typeface result, From from);

    /**
     * Called on the main thread when the font could not be loaded.
     */
    public abstract void onFailure();

    public T getTarget() {
        return target.get();
    }

    public Jekyll getJekyll() {
        return jekyll;
    }

    public Request getRequest() {
        return request;
    }

    public String getKey() {
        return key;
    }
}
