/* Stand-in for WindVane's WVC listener of the outer scroll view. */
package android.taobao.windvane.wvc.view.scroll;

import android.view.View;

public interface WVCOnScrollChangedListener {
    void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop);
}
