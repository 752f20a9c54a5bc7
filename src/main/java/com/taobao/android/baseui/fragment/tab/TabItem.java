/*
 * Describes one tab: its title view, its page fragment, its back-press handling, and callbacks for
 * when it is selected, deselected or selected again.
 */
package com.taobao.android.baseui.fragment.tab;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TabItem {
    
    public abstract View getTabView(LayoutInflater inflater);
    
    public abstract Fragment getContainer();
    
    public abstract boolean onBackPressed();
    
    public abstract void onActive(boolean bActive);
    
    public abstract void onDoubleActive();
    
}
