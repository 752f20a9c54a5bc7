/* Stand-in for WindVane's WVC unit helper: dip to pixels on the display's density. */
package android.taobao.windvane.wvc.parse;

import android.content.res.Resources;
import android.util.TypedValue;

public class PixelUtil {

    public static float toPixelFromDIP(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }
}
