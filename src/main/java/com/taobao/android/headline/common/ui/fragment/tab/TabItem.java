/*
 * Describes one tab for TabFragment: its title view, its page fragment, and the callbacks for
 * selection, reselection and back presses. Returning true from onBackPressed consumes the press.
 */
package com.taobao.android.headline.common.ui.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public abstract class TabItem {

    public abstract View getTabView(LayoutInflater inflater);

    public abstract void onActive(boolean bActive);

    public abstract Fragment getContainer(Bundle param);

    public abstract boolean onBackPressed();

    public abstract void onDoubleActive();
}
