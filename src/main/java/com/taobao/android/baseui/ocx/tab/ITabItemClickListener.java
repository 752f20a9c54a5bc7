/*
 * Callback for a tap on a tab, giving the tapped view and its index.
 */
package com.taobao.android.baseui.ocx.tab;

import android.view.View;

public interface ITabItemClickListener {
    
    void onItemClick(View v, int position);
    
}
