/*
 * Entry point of the iconfont loader. load builds a request creator; the actions it produces come
 * back through enqueueAndSubmit, which records the newest action per target, cancels the one it
 * replaces and hands the new one to the dispatcher. The dispatcher runs hunters on a three-thread
 * pool and posts finished batches to a main-thread handler, where complete delivers each result
 * only to actions still current for their target. The memory cache, disk cache and ordered request
 * handlers are exposed for the hunters to use.
 */
package com.elravio.core;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elravio.action.Action;
import com.elravio.cache.DiskCache;
import com.elravio.cache.MemoryCache;
import com.elravio.handler.FileRequestHandler;
import com.elravio.handler.NetRequestHandler;
import com.elravio.handler.RequestHandler;
import com.elravio.net.Downloader;
import com.elravio.net.RequestCreator;
import com.elravio.net.UrlConnectionDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Iconfont loader: load(uri, text).into(textView) fetches the font behind uri (file or http),
 * caches it in memory and on disk, then sets it and the text on the view on the main thread.
 */
public class Jekyll {

    public boolean debuggable;

    private final Dispatcher dispatcher;
    private final MemoryCache memoryCache;
    private final DiskCache diskCache;
    private final List<RequestHandler> requestHandlers;
    /** The last action asked for each target; an older one for the same view is cancelled. */
    private final Map<Object, Action<?>> targetToAction = new WeakHashMap<>();
    private boolean shutdown;

    public Jekyll(Context context) {
        Downloader downloader = new UrlConnectionDownloader();
        // Built on the main looper, so complete, and the targetToAction access it makes, run on
        // the main thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes are ignored here.
                if (msg.what == Dispatcher.HUNTER_BATCH_COMPLETE) {
                    @SuppressWarnings("unchecked")
                    List<IconfontHunter> batch = (List<IconfontHunter>) msg.obj;
                    for (IconfontHunter hunter : batch) {
                        complete(hunter);
                    }
                }
            }
        };
        ExecutorService service = Executors.newFixedThreadPool(3);
        dispatcher = new Dispatcher(service, mainThreadHandler, downloader);
        memoryCache = MemoryCache.getInstance();
        diskCache = DiskCache.getInstance(context);
        // Order matters: the file handler comes first, then network, as handlers are asked in
        // turn.
        List<RequestHandler> handlers = new ArrayList<>();
        handlers.add(new FileRequestHandler());
        handlers.add(new NetRequestHandler(downloader));
        requestHandlers = Collections.unmodifiableList(handlers);
    }

    public RequestCreator load(Uri uri, String text) {
        return new RequestCreator(this, uri, text);
    }

    public void enqueueAndSubmit(Action<?> action) {
        Object target = action.getTarget();
        if (target != null) {
            // put replaces the older action for this view; submitting the same action again does
            // not cancel it. A null target, such as one already collected, skips this bookkeeping
            // and is still submitted.
            Action<?> previous = targetToAction.put(target, action);
            if (previous != null && previous != action) {
                dispatcher.dispatchCancel(previous);
            }
        }
        dispatcher.dispatchSubmit(action);
    }

    private void complete(IconfontHunter hunter) {
        // A hunter carries its own action plus any actions joined onto the same request; all of
        // them get the one result.
        List<Action> actions = new ArrayList<>();
        if (hunter.getAction() != null) {
            actions.add(hunter.getAction());
        }
        if (hunter.getJoinedActions() != null) {
            actions.addAll(hunter.getJoinedActions());
        }
        for (Action action : actions) {
            Object target = action.getTarget();
            // A view that was given a newer request since keeps that one.
            if (target != null && targetToAction.get(target) != action) {
                continue;
            }
            // Drops the finished entry so the map holds no stale action; a null target has no
            // entry, so nothing is removed.
            targetToAction.remove(target);
            action.onComplete(hunter.getResult(), hunter.where());
        }
    }

    /**
     * A second call returns at once; the flag is set last, after the dispatcher and both caches
     * are shut down.
     */
    public void shutdown() {
        if (shutdown) {
            return;
        }
        dispatcher.shutdown();
        memoryCache.shutdown();
        diskCache.shutdown();
        targetToAction.clear();
        shutdown = true;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    /** No default typeface is set: a view keeps its own until its font is loaded. */
    public Typeface getDefaultTypeface() {
        return null;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public List<RequestHandler> getRequestHandlers() {
        return requestHandlers;
    }
}
