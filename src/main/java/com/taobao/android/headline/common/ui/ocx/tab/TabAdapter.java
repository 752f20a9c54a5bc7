package com.taobao.android.headline.common.ui.ocx.tab;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Supplies the tab views of a TabLayoutHost, and draws a tab as active or inactive.
 */
public abstract class TabAdapter extends BaseAdapter {

    public abstract void onActive(View view, boolean bActive);
}
