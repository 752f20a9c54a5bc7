/* Stand-in for WindVane's WVC screen metrics: the viewport is the display's height. */
package android.taobao.windvane.wvc.parse;

import android.content.res.Resources;

public class DisplayMetricsHolder {

    public static int getViewportHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
