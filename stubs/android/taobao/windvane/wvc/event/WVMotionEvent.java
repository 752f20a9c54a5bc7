/* Stand-in for WindVane's WVC event sent to the page's script; with no render engine it goes nowhere. */
package android.taobao.windvane.wvc.event;

public class WVMotionEvent {

    public String type;
    public String id;

    public WVMotionEvent(String type) {
        this.type = type;
    }

    public void fireOnLayoutEvent(int x, int y, int width, int height, int right, int bottom) {
    }
}
