/* Stand-in for a node of WindVane's WVC layout tree: its attributes and the data it loads. */
package android.taobao.windvane.wvc.csslayout;

import java.util.HashMap;
import java.util.Map;

public class WVCCSSNode {

    public Attrs attrs = new Attrs();

    /** The render engine is not rebuilt, so a node has no data source to load from. */
    public void preLoadData(int start) {
    }

    public static class Attrs {
        public Map<String, String> attrs = new HashMap<>();
    }
}
