/* Stand-in for WindVane's WVC table node, the data behind a WVCListView. */
package android.taobao.windvane.wvc.parse.node;

import android.taobao.windvane.wvc.csslayout.WVCCSSNode;
import android.taobao.windvane.wvc.event.WVMotionEvent;

public class WVCTableViewNode extends WVCCSSNode {

    private String mNodeId;
    private WVCRootNode mRootNode;
    private int mRowSize;

    public String getNodeId() {
        return mNodeId;
    }

    public WVCRootNode getRootNode() {
        return mRootNode;
    }

    public int getRowSize() {
        return mRowSize;
    }

    /** With no data source the row count stays as it is. */
    public void refreshRowsSize() {
    }

    /** With no render engine there is no page script to receive the event. */
    public void dispatchEvent(WVMotionEvent event) {
    }
}
