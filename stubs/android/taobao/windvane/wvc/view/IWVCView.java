/* Stand-in for WindVane's WVC view interface: a view told where the engine laid it out. */
package android.taobao.windvane.wvc.view;

public interface IWVCView {
    void onLayoutEvent(int x, int y, int width, int height, int right, int bottom);
}
