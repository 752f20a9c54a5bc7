/*
 * Callback that receives the clicked tab view and its position.
 */
package com.taobao.android.headline.common.ui.ocx.tab;

import android.view.View;

public interface ITabItemClickListener {
    void onItemClick(View view, int position);
}
