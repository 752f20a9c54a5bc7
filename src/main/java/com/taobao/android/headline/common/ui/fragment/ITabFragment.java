/*
 * Contract for bottom-tab fragments to be told whether their tab is active.
 */
package com.taobao.android.headline.common.ui.fragment;

/**
 * 底部Tab
 */
public interface ITabFragment {
    void setActive(boolean active);
}
