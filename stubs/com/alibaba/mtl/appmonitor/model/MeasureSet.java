// Stand-in for the AppMonitor SDK's MeasureSet: the names of a stat table's columns.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;

public class MeasureSet extends ArrayList<String> {

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        add(name);
        return this;
    }
}
