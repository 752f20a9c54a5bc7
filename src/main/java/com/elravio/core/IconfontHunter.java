/*
 * A loading task for one key that runs on an executor thread, tries the memory cache, then the
 * disk cache, then its request handler, and reports success or failure to the Dispatcher. The
 * Dispatcher adds and removes actions on its own thread: the first action fills the primary slot
 * and later ones go to joinedActions. forRequest picks the first handler in Jekyll's list that
 * accepts the request. The hunter stores the typeface and its source for whoever reads it after
 * completion.
 */
package com.elravio.core;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.elravio.action.Action;
import com.elravio.cache.DiskCache;
import com.elravio.cache.From;
import com.elravio.cache.MemoryCache;
import com.elravio.handler.RequestHandler;
import com.elravio.handler.Result;
import com.elravio.net.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 字体加载任务，相同key的Action共用一个Hunter
 */
public class IconfontHunter implements Runnable {

    private static final String LOG_TAG = IconfontHunter.class.getSimpleName();

    private Jekyll jekyll;

    private Dispatcher dispatcher;

    private Action action;

    /**
     * Created on the first extra action; null until then.
     */
    private List<Action> joinedActions;

    private String key;

    /**
     * Written on the executor thread before the completion message is posted, and read after that
     * message is handled.
     */
    private Typeface result;

    private Future<?> future;

    /**
     * Source of the typeface; stays null on a memory or disk miss with no handler result.
     */
    private From from;

    private RequestHandler requestHandler;

    private MemoryCache memoryCache;

    private DiskCache diskCache;

    private Request request;

    /**
     * Caches and dispatcher are taken from jekyll once here and reused by every hunt.
     */
    public IconfontHunter(@NonNull Jekyll jekyll, @NonNull RequestHandler requestHandler, @NonNull Action action) {
        this.jekyll = jekyll;
        this.dispatcher = jekyll.getDispatcher();
        this.requestHandler = requestHandler;
        this.action = action;
        this.key = action.getKey();
        this.request = action.getRequest();
        this.memoryCache = jekyll.getMemoryCache();
        this.diskCache = jekyll.getDiskCache();
    }

    /**
     * Runs on an executor thread and reports back through the dispatcher. An IOException is
     * logged and dispatched as a failure.
     */
    @Override
    public void run() {
        try {
            result = hunt();
            // Null means no handler result, or no typeface could be built even after saving to
            // disk.
            if (result == null) {
                dispatcher.dispatchFailed(this);
            } else {
                dispatcher.dispatchComplete(this);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            dispatcher.dispatchFailed(this);
        }
    }

    /**
     * MemoryCache--->DiskCache--->RequestHandler
     */
    private Typeface hunt() throws IOException {
        Typeface typeface = null;

        if (jekyll.debuggable) {
            Log.i(LOG_TAG, "Hunt iconfont --------> key: " + key + " uri: " + request.getUri().toString());
        }

        typeface = memoryCache.get(key);
        if (typeface != null) {
            from = From.MEMORY;
            if (jekyll.debuggable) {
                Log.i(LOG_TAG, "Hit memory cache");
            }
            return typeface;
        }

        // A disk hit is also put in memory, so the next hunt for this key returns at the memory
        // step.
        typeface = diskCache.readFromCache(key);
        if (typeface != null) {
            from = From.DISK;
            if (jekyll.debuggable) {
                Log.i(LOG_TAG, "Hit disk cache");
            }
            memoryCache.put(key, typeface);
            return typeface;
        }

        if (jekyll.debuggable) {
            Log.i(LOG_TAG, "Send to request handler finally");
        }

        Result result = requestHandler.handle(request);
        if (result == null) {
            return null;
        }
        // The source comes from the handler's result even if no typeface is built from it later.
        from = result.where();
        // A typeface from the result wins; a stream is still copied to disk. A result with only a
        // stream, as NetRequestHandler gives, gets its typeface by reading back the file just
        // saved.
        if (result.getTypeface() != null) {
            typeface = result.getTypeface();
        }
        if (result.getInputStream() != null) {
            diskCache.saveToCache(key, result.getInputStream());
        }
        if (typeface == null) {
            typeface = diskCache.readFromCache(key);
        }
        if (typeface == null) {
            return null;
        }
        memoryCache.put(key, typeface);
        return typeface;
    }

    public void attach(Action action) {
        if (action == null) {
            return;
        }
        // The primary slot is refilled after its action is detached; otherwise the action joins
        // the list. Adding the same action twice stores it twice.
        if (this.action == null) {
            if (jekyll.debuggable) {
                Log.i(LOG_TAG, "Attach action");
            }
            this.action = action;
        } else {
            if (joinedActions == null) {
                joinedActions = new ArrayList<>(3);
            }
            if (jekyll.debuggable) {
                Log.i(LOG_TAG, "Attach joinedActions");
            }
            joinedActions.add(action);
        }
    }

    /**
     * The primary action is matched by identity, joined ones through List.remove, which drops only
     * the first equal entry.
     */
    public void detach(Action action) {
        if (this.action == action) {
            this.action = null;
        } else if (joinedActions != null) {
            joinedActions.remove(action);
        }
    }

    public static IconfontHunter forRequest(Jekyll jekyll, Action action) {
        Request request = action.getRequest();
        List<RequestHandler> requestHandlers = jekyll.getRequestHandlers();
        final int count = requestHandlers.size();
        // Handler order decides the match: the first handler accepting the request wins even if a
        // later one also could.
        for (int i = 0; i < count; i++) {
            RequestHandler requestHandler = requestHandlers.get(i);
            if (requestHandler.canHandleThisRequest(request)) {
                if (jekyll.debuggable) {
                    Log.i(LOG_TAG, requestHandler.getClass().getSimpleName() + " will handle this request: " + action.getRequest().getUri().toString());
                }
                return new IconfontHunter(jekyll, requestHandler, action);
            }
        }
        if (jekyll.debuggable) {
            Log.i(LOG_TAG, "None of requestHandler can handle this request: " + action.getRequest().getUri().toString());
        }
        return null;
    }

    public Jekyll getJekyll() {
        return jekyll;
    }

    public String getKey() {
        return key;
    }

    public Typeface getResult() {
        return result;
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public Action getAction() {
        return action;
    }

    public List<Action> getJoinedActions() {
        return joinedActions;
    }

    /**
     * False before setFuture, so a hunter not yet submitted never reads as cancelled.
     */
    public boolean isCancelled() {
        return future != null && future.isCancelled();
    }

    public Request getRequest() {
        return request;
    }

    public From where() {
        return from;
    }

    /**
     * Refuses while a primary or joined action is attached, or before submission.
     * cancel(false) does not interrupt a hunt already running.
     */
    public boolean cancel() {
        if (action != null || (joinedActions != null && !joinedActions.isEmpty()) || future == null) {
            return false;
        }
        return future.cancel(false);
    }
}
