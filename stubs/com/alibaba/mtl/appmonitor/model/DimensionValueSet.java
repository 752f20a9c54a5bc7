// Stand-in for the AppMonitor SDK's DimensionValueSet: one row's values by column.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;

public class DimensionValueSet extends HashMap<String, Object> {

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setValue(String name, String value) {
        put(name, value);
        return this;
    }
}
