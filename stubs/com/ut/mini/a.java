// Stand-in for the UT SDK's hit builders (obfuscated com.ut.mini.a, nested b = custom event builder, as the code writes them).
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class a {

    public static class b {
        protected final Map<String, String> mHit = new HashMap<String, String>();

        public b(String eventName) {
            mHit.put("eventName", eventName);
        }

        public b setEventPage(String page) {
            mHit.put("page", page);
            return this;
        }

        public b setProperty(String key, String value) {
            mHit.put(key, value);
            return this;
        }

        public b setProperties(Map<String, String> properties) {
            mHit.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mHit);
        }
    }
}
