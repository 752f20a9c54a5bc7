/*
 * Contract for a tab's page to react when its tab is selected.
 */
package com.taobao.android.headline.home.tab.newsubscribe;

public interface OnTabClick {
    void onTabClick();
}
