// Stand-in for the AppMonitor SDK's stat table: keeps its layout and logs each row.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class AppMonitorStatTable {
    private final String mName;
    private DimensionSet mDimensions;
    private MeasureSet mMeasures;

    public AppMonitorStatTable(String module, String point) {
        mName = module + "/" + point;
    }

    public void registerRowAndColumn(DimensionSet dimensions, MeasureSet measures, boolean commitDetail) {
        mDimensions = dimensions;
        mMeasures = measures;
    }

    public void update(DimensionValueSet dimensionValues, MeasureValueSet measureValues) {
        Log.d("AppMonitor", mName + " " + dimensionValues + " " + measureValues);
    }
}
