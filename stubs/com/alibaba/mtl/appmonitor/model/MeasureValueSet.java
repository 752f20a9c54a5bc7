// Stand-in for the AppMonitor SDK's MeasureValueSet: one row's values by column.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;

public class MeasureValueSet extends HashMap<String, Object> {

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        put(name, value);
        return this;
    }
}
