package com.taobao.android.headline.common.ui.ocx.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments, shown in the container given to setup.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
