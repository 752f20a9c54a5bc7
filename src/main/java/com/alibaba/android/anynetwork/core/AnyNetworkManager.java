package com.alibaba.android.anynetwork.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Carries requests to the installed services. A request goes to the service installed under its
 * service key, or to the first service installed when it names none. Async requests run on a small
 * pool of daemon threads and answer through the request's async callback.
 */
public class AnyNetworkManager {
    private static final AnyNetworkManager GLOBAL = new AnyNetworkManager();
    private static final ANConfig config = new ANConfig();

    private final Map<String, IANService> services = new LinkedHashMap<>();
    private final Set<ANRequestId> pending =
            Collections.newSetFromMap(new ConcurrentHashMap<ANRequestId, Boolean>());
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AnyNetwork");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static AnyNetworkManager getGlobalAnyNetwork() {
        return GLOBAL;
    }

    public static ANConfig getConfig() {
        return config;
    }

    public synchronized void installService(String key, IANService service) {
        services.put(key, service);
    }

    private synchronized IANService serviceFor(ANRequest request) {
        IANService service = request.getServiceKey() == null ? null : services.get(request.getServiceKey());
        if (service == null && !services.isEmpty()) {
            service = services.values().iterator().next();
        }
        return service;
    }

    public ANResponse syncRequest(ANRequest request) {
        IANService service = serviceFor(request);
        if (service == null) {
            return new ANResponse(false, -1, "no network service installed", null);
        }
        return service.syncRequest(request);
    }

    public ANRequestId asyncRequest(final ANRequest request) {
        final ANRequestId requestId = new ANRequestId(request);
        pending.add(requestId);
        requestId.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ANResponse response = syncRequest(request);
                    IANAsyncCallback callback = request.getNetworkAsyncCallback();
                    if (pending.remove(requestId) && !requestId.cancelled && callback != null) {
                        callback.onCallback(response);
                    }
                } finally {
                    pending.remove(requestId);
                }
            }
        });
        return requestId;
    }

    /**
     * Drops the answer of a request that has not been answered yet; false when it already was, or
     * was cancelled before.
     */
    public boolean cancelRequest(ANRequestId requestId) {
        if (requestId == null || requestId.cancelled || requestId.future.isDone()
                || !pending.remove(requestId)) {
            return false;
        }
        requestId.cancelled = true;
        requestId.future.cancel(false);
        return true;
    }
}
