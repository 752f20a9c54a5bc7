/* Stand-in for WindVane's WVC list adapter: a BaseAdapter that is released with its list. */
package android.taobao.windvane.wvc.view.tableview;

import android.widget.BaseAdapter;

public abstract class WVCListViewAdapter extends BaseAdapter {

    public void destroy() {
    }
}
