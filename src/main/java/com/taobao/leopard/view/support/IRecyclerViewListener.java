/*
 * Callbacks for item clicks, long clicks and requests to refresh list data.
 */
package com.taobao.leopard.view.support;

import android.view.View;

public interface IRecyclerViewListener {

    boolean onItemLongLick(View view, int position);

    void onItemClick(View view, int position);

    void onRefreshData();
}
