/*
 * Groups request ids by owning object in a WeakHashMap, so an owner that is no longer referenced
 * elsewhere drops out with its list. cancel cancels one owner's requests through the global
 * AnyNetwork manager and forgets that owner; destroy cancels every tracked request and empties
 * each list but keeps the keys.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.core.ANRequestId;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

class ANRequestTracker {
    private WeakHashMap<Object, ArrayList<ANRequestId>> trackerMap = new WeakHashMap<>();

    ANRequestTracker() {
    }

    boolean track(Object classObj, ANRequestId reqId) {
        ArrayList<ANRequestId> cacheList = trackerMap.get(classObj);
        if (cacheList == null) {
            cacheList = new ArrayList<>();
            trackerMap.put(classObj, cacheList);
        }
        // ArrayList.add returns true, and the same id tracked twice is stored twice.
        return cacheList.add(reqId);
    }

    void cancel(Object classObj) {
        ArrayList<ANRequestId> anRequestIdList = trackerMap.get(classObj);
        if (anRequestIdList != null) {
            for (ANRequestId anRequestId : anRequestIdList) {
                AnyNetworkManager.getGlobalAnyNetwork().cancelRequest(anRequestId);
            }
            anRequestIdList.clear();
        }
        // Also runs when the owner was never tracked.
        trackerMap.remove(classObj);
    }

    void destroy() {
        Iterator<Map.Entry<Object, ArrayList<ANRequestId>>> iterator = trackerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, ArrayList<ANRequestId>> entry = iterator.next();
            // Entries with a null key are skipped.
            if (entry.getKey() != null) {
                for (ANRequestId anRequestId : entry.getValue()) {
                    AnyNetworkManager.getGlobalAnyNetwork().cancelRequest(anRequestId);
                }
                entry.getValue().clear();
            }
        }
    }
}
