/*
 * Stand-in for WindVane's WVC native render engine, which draws pages from a node tree. The engine
 * is not rebuilt: it holds the container's list-scroll flag and the outer scroll view's listeners
 * and scroll position, and renders nothing.
 */
package android.taobao.windvane.wvc;

import android.taobao.windvane.wvc.view.scroll.WVCOnScrollChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WVCRenderEngine {

    private static final WVCRenderEngine INSTANCE = new WVCRenderEngine();

    private final Container mContainer = new Container();
    private final ScrollView mScrollView = new ScrollView();

    public static WVCRenderEngine getInstance() {
        return INSTANCE;
    }

    public Container getContainer() {
        return mContainer;
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    /** Nothing is rendered, so there is no view to remove. */
    public void removeWVCById(String id, int animDirection) {
    }

    public static class Container {
        private boolean mListViewScroll;

        public boolean isListViewScroll() {
            return mListViewScroll;
        }

        public void setIsListViewScroll(boolean listViewScroll) {
            mListViewScroll = listViewScroll;
        }
    }

    public static class ScrollView {
        private final List<WVCOnScrollChangedListener> mListeners = new ArrayList<>();
        private int mScrollY;

        public int getScrollY() {
            return mScrollY;
        }

        public void registerListener(WVCOnScrollChangedListener listener) {
            mListeners.add(listener);
        }

        public void removeScrollListener(WVCOnScrollChangedListener listener) {
            mListeners.remove(listener);
        }
    }
}
