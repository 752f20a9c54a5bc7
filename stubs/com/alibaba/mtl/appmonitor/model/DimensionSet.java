// Stand-in for the AppMonitor SDK's DimensionSet: the names of a stat table's columns.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;

public class DimensionSet extends ArrayList<String> {

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        add(name);
        return this;
    }
}
