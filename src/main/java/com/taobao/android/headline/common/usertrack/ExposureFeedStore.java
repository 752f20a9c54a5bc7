/*
 * Collects exposed content ids per key in a static map and hands them out in one batch. exposure
 * appends an id to the record for its key and creates that record on first use. withdrawFeedInfo
 * turns each record into a Properties entry under its tab key and then empties the map.
 */
package com.taobao.android.headline.common.usertrack;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ExposureFeedStore {

    static class ExposureRec {
        private StringBuilder store;
        private String tabKey;
        private int columnId;

        public ExposureRec(String key, int columnId) {
            this.store = new StringBuilder();
            this.columnId = columnId;
            this.tabKey = key;
        }

        public void append(long value) {
            this.store.append(value).append('_');
        }

        public Properties getExposureFeed() {
            Properties result = new Properties();
            if (store.length() > 0) {
                // Ids 12 then 34 build "12_34_"; the substring drops the trailing underscore,
                // giving "12_34".
                result.put(tabKey, store.substring(0, store.length() - 1));
            }
            return result;
        }


    }

    private static final HashMap<String, ExposureRec> sSTORE = new HashMap<String, ExposureRec>(2);

    public static void exposure(String key, String tabKey, int columnId, long contentId) {

        ExposureRec store = sSTORE.get(key);
        if (store == null) {
            // Later calls with the same key keep the tab key and column id given by the first
            // call.
            store = new ExposureRec(tabKey, columnId);
            sSTORE.put(key, store);
        }

        store.append(contentId);

    }

    public static HashMap<String, Properties> withdrawFeedInfo() {
        HashMap<String, Properties> result = new HashMap<String, Properties>(sSTORE.size());
        for (Map.Entry<String, ExposureRec> exposureRecEntry : sSTORE.entrySet()) {
            result.put(exposureRecEntry.getKey(), exposureRecEntry.getValue().getExposureFeed());
        }
        sSTORE.clear();
        return result;
    }
}
