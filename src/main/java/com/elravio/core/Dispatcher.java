/*
 * Queues load requests and hunter results as messages to one background looper thread, so only
 * that thread reads or writes the in-flight map and the pending batch. Callers on any thread use
 * the public dispatch methods, which only post a message. Requests with the same key share one
 * running IconfontHunter held in hunterMap, and new hunters run on the executor. Hunters that
 * finish are collected for 200 ms and then sent as one list to the main-thread handler under
 * HUNTER_BATCH_COMPLETE.
 */
package com.elravio.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.elravio.action.Action;
import com.elravio.net.Downloader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 分发中心
 */
public class Dispatcher {

    private static final String LOG_TAG = Dispatcher.class.getSimpleName();

    private DispatcherThread dispatcherThread;
    private Handler mainThreadHandler;
    private ExecutorService service;
    private Downloader downloader;

    /**
     * Finished, uncancelled hunters waiting for the next delayed flush; emptied each time the
     * flush runs.
     */
    private List<IconfontHunter> batch;

    private DispatcherHandler handler;

    /**
     * In-flight hunters keyed by request key; an entry goes away on completion, on failure, or
     * when a cancel succeeds.
     */
    private LinkedHashMap<String, IconfontHunter> hunterMap;

    private static final int REQUEST_SUBMIT = 1;
    private static final int REQUEST_CANCEL = 2;
    private static final int HUNTER_COMPLETE = 3;
    private static final int HUNTER_DECODE_FAILED = 4;
    private static final int HUNTER_DELAY_NEXT_BATCH = 5;
    /**
     * Public because it is the message code the main-thread handler receives with the list of
     * finished hunters.
     */
    public static final int HUNTER_BATCH_COMPLETE = 6;

    public Dispatcher(ExecutorService service, Handler mainThreadHandler, Downloader downloader) {
        dispatcherThread = new DispatcherThread();
        batch = new ArrayList<>();
        hunterMap = new LinkedHashMap<>();
        // The thread must be started before getLooper, which waits until the looper is prepared
        // and gives null for a thread that was never started.
        dispatcherThread.start();
        flushStackLocalLeaks(dispatcherThread.getLooper());

        this.service = service;
        handler = new DispatcherHandler(dispatcherThread.getLooper(), this);
        this.downloader = downloader;
        this.mainThreadHandler = mainThreadHandler;
    }

    /**
     * Posts a message every second that reposts itself, so the dispatcher looper keeps waking
     * instead of staying blocked with the last processed message still referenced from its stack.
     */
    private static void flushStackLocalLeaks(Looper looper) {
        final Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                sendMessageDelayed(obtainMessage(), 1000);
            }
        };
        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
    }

    /**
     * Each dispatch method only posts; the work runs later, in posting order, on the dispatcher
     * thread.
     */
    public void dispatchCancel(Action action) {
        handler.sendMessage(handler.obtainMessage(REQUEST_CANCEL, action));
    }

    public void dispatchFailed(IconfontHunter hunter) {
        handler.sendMessage(handler.obtainMessage(HUNTER_DECODE_FAILED, hunter));
    }

    public void dispatchComplete(IconfontHunter hunter) {
        handler.sendMessage(handler.obtainMessage(HUNTER_COMPLETE, hunter));
    }

    public void dispatchSubmit(Action action) {
        handler.sendMessage(handler.obtainMessage(REQUEST_SUBMIT, action));
    }

    /**
     * Detaching alone does not stop the hunter: the entry is dropped only if cancel succeeds,
     * which needs no action left attached. A cancel for a key with no hunter does nothing.
     */
    private void performCancel(Action action) {
        String key = action.getKey();
        IconfontHunter hunter = hunterMap.get(key);
        if (hunter != null) {
            hunter.detach(action);
            if (hunter.cancel()) {
                hunterMap.remove(key);
            }
        }
    }

    //已有相同key的任务则合并，否则提交新任务
    private void performSubmit(Action action) {
        // A second action with a key already in flight joins the running hunter, so two requests
        // for the same key start one load.
        IconfontHunter hunter = hunterMap.get(action.getKey());
        if (hunter != null) {
            hunter.attach(action);
            return;
        }
        // An executor that is shut down would reject the task, so the action is dropped with a log
        // line.
        if (service.isShutdown()) {
            Log.e(LOG_TAG, "Service has been shutdown.");
            return;
        }
        hunter = IconfontHunter.forRequest(action.getJekyll(), action);
        // Null when no request handler accepts the request's URI; the action gets no result.
        if (hunter == null) {
            return;
        }
        Future<?> future = service.submit(hunter);
        hunter.setFuture(future);

        // Putting the entry after submit is fine: the hunter's completion message cannot be
        // handled until this message returns.
        hunterMap.put(action.getKey(), hunter);
    }


    private void performComplete(IconfontHunter hunter) {
        hunterMap.remove(hunter.getKey());
        batch(hunter);
    }

    private void batch(IconfontHunter hunter) {
        // A cancelled hunter's result is not delivered.
        if (hunter.isCancelled()) {
            return;
        }
        batch.add(hunter);
        // Only the first hunter in a window schedules the flush; hunters finishing at 0, 50 and
        // 150 ms go out together at about 200 ms, and one at 250 ms opens a new window.
        if (!handler.hasMessages(HUNTER_DELAY_NEXT_BATCH)) {
            handler.sendEmptyMessageDelayed(HUNTER_DELAY_NEXT_BATCH, 200);
        }
    }

    private void performBatchComplete() {
        // A copy is sent because batch is cleared and refilled on this thread while the main
        // thread reads the list.
        List<IconfontHunter> copy = new ArrayList<>(batch);
        batch.clear();
        mainThreadHandler.sendMessage(mainThreadHandler.obtainMessage(HUNTER_BATCH_COMPLETE, copy));
    }

    public void shutdown() {
        if (service != null) {
            // shutdownNow interrupts running hunters; quitting the looper then discards all
            // pending messages, including the repeating flush message.
            service.shutdownNow();
        }
        if (downloader != null) {
            downloader.shutdown();
        }
        dispatcherThread.quit();
    }

    public Downloader getDownloader() {
        return downloader;
    }

    /**
     * Static with a weak reference, so queued messages do not keep the Dispatcher alive; once it
     * is collected, messages are ignored.
     */
    private static class DispatcherHandler extends Handler {
        private WeakReference<Dispatcher> dispatcherRef;

        public DispatcherHandler(Looper looper, Dispatcher dispatcher) {
            super(looper);
            this.dispatcherRef = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            Dispatcher dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                return;
            }
            switch (msg.what) {
                case REQUEST_SUBMIT:
                    Action action = (Action) msg.obj;
                    dispatcher.performSubmit(action);
                    break;
                case REQUEST_CANCEL:
                    action = (Action) msg.obj;
                    dispatcher.performCancel(action);
                    break;
                case HUNTER_COMPLETE:
                    IconfontHunter hunter = (IconfontHunter) msg.obj;
                    dispatcher.performComplete(hunter);
                    break;
                case HUNTER_DELAY_NEXT_BATCH:
                    dispatcher.performBatchComplete();
                    break;
                // A failed hunter is only removed; it is not batched, so its actions get nothing
                // back.
                case HUNTER_DECODE_FAILED:
                    hunter = (IconfontHunter) msg.obj;
                    dispatcher.hunterMap.remove(hunter.getKey());
                    break;
                // Any unknown code lands here and is ignored.
                default:
            }

        }
    }

    /**
     * A {@link HandlerThread} for processing messages. This is used for
     * batching to keep UI thread maximally responsive.
     */
    private static class DispatcherThread extends HandlerThread {
        DispatcherThread() {
            super("Jekyll-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
