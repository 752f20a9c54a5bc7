/*
 * Collects, per tab key, the ids of feeds that have been exposed and hands them out in one batch.
 * exposure appends an id to the record for a key, creating the record on first use.
 * withdrawFeedInfo turns each record into a Properties entry and empties the store. Both methods
 * are synchronized on the class, so no exposure can land between the copy and the clear.
 */
package com.taobao.headline.usertrack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public final class ExposureFeedStore {

    /**
     * Keyed by tab2Key; only the tab2Id and tabType from the first call for a key are kept.
     */
    private static final HashMap<String, ExposureRec> sSTORE = new HashMap<String, ExposureFeedStore.ExposureRec>(2);

    public static synchronized void exposure(String tab2Key, String tab2Id, int tabType, long feedId) {
        ExposureRec eRec = sSTORE.get(tab2Key);
        if (eRec == null) {
            eRec = new ExposureRec(tab2Id, tabType);
            sSTORE.put(tab2Key, eRec);
        }
        eRec.append(feedId);
    }

    public static synchronized HashMap<String, Properties> withdrawFeedInfo() {
        HashMap<String, Properties> result = new HashMap<String, Properties>(sSTORE.size());

        Iterator<Map.Entry<String, ExposureRec>> ite = sSTORE.entrySet().iterator();
        Map.Entry<String, ExposureRec> en;
        while (ite.hasNext()) {
            en = ite.next();
            result.put(en.getKey(), en.getValue().getExposureFeed());
        }
        sSTORE.clear();

        return result;
    }

    static class ExposureRec {

        private int tabType;
        private String tab2Id;

        private StringBuilder store = new StringBuilder();

        public ExposureRec(String tab2Id, int tabType) {
            this.tabType = tabType;
            this.tab2Id = tab2Id;
        }

        public void append(long feedId) {
            // Ids are joined with a trailing underscore, e.g. 101 then 202 gives "101_202_".
            store.append(feedId).append('_');
        }

        public Properties getExposureFeed() {
            Properties result = new Properties();
            // The last underscore is dropped, so the example becomes {tab2Id=101_202}; a record
            // with no ids gives empty Properties.
            if (store.length() > 0) {
                result.put(tab2Id, store.substring(0, store.length() - 1));
            }
            return result;
        }
    }
}
