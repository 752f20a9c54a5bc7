/*
 * Remembers the request ids each proxy started, keyed weakly by the proxy so an unreachable
 * proxy's entry can be dropped by the garbage collector, and cancels them through the global
 * AnyNetwork instance.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.core.ANRequestId;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

class ANRequestAsyncTracker {
    private WeakHashMap<Object, ArrayList<ANRequestId>> trackerMap = new WeakHashMap<>();

    boolean track(Object obj, ANRequestId requestId) {
        ArrayList<ANRequestId> idList = trackerMap.get(obj);
        if (idList == null) {
            idList = new ArrayList<>();
            trackerMap.put(obj, idList);
        }

        return idList.add(requestId);
    }

    /**
     * Removes the proxy's entry before cancelling, so its ids are cancelled once; the result of
     * each cancelRequest is ignored.
     */
    void cancel(Object obj) {
        ArrayList<ANRequestId> idList = trackerMap.remove(obj);
        if (idList != null) {
            for (ANRequestId requestId : idList) {
                if (!AnyNetworkManager.getGlobalAnyNetwork().cancelRequest(requestId)) {
                    // cancel failed
                }
            }
            idList.clear();
        }
    }

    /**
     * Cancels every tracked request and empties each list, but the keys stay in the map.
     */
    void destroy() {
        for (Map.Entry<Object, ArrayList<ANRequestId>> entry : trackerMap.entrySet()) {
            if (entry.getKey() != null) {
                for (ANRequestId requestId : entry.getValue()) {
                    if (!AnyNetworkManager.getGlobalAnyNetwork().cancelRequest(requestId)) {
                        // cancel failed
                    }
                }
                entry.getValue().clear();
            }
        }
    }
}
