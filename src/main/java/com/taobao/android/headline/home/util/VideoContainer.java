/*
 * A RelativeLayout that tells one listener how much of itself is on screen while it scrolls inside
 * RecyclerViews and ViewPagers. When a listener is set it walks up its parent chain, registers one
 * scroll listener and one page listener on every such ancestor, and on each scroll derives a state
 * from its global visible rect. Registration waits until the view is in a window, is undone on
 * detach and redone on the next attach; detaching also reports invisible. currentState keeps the
 * last state so invisible and fully visible are reported once per change, while partial is
 * reported on each scroll.
 */
package com.taobao.android.headline.home.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoContainer extends RelativeLayout {
    private static final String TAG = VideoContainer.class.getSimpleName();
    /**
     * 视图不可见
     */
    public static final int COMPLETELY_INVISIBLE = 0;
    /**
     * 视图部分可见
     */
    public static final int PARTIALLY_VISIBLE = 1;
    /**
     * 视图完全可见
     */
    public static final int COMPLETELY_VISIBLE = 2;

    /**
     * -1 matches none of the three states, so the first invisible or fully visible result is
     * reported.
     */
    private int currentState = -1;
    private VisibleStateListener visibleStateListener;
    /**
     * Both listeners are built once at construction and reused, so the same instances can later be
     * removed from the ancestors.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * True when a listener is set but registration is waiting for the view to be attached to a
     * window.
     */
    private boolean isPendingToAddScrollListener;

    /**
     * The other constructors chain here, so the listeners exist before any setter or attach call.
     */
    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    public VideoContainer(Context context) {
        this(context, null);
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initListener() {

        if (recyclerScrollListener == null) {
            recyclerScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll step recomputes visibility; dx and dy are not used.
                    super.onScrolled(recyclerView, dx, dy);
                    int state = getVisibleState();
                    notifyStateChanged(state);
                }
            };
        }

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Visibility is recomputed on every page scroll step; selection and
                    // scroll-state changes report nothing.
                    int state = getVisibleState();
                    notifyStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        }
    }

    /**
     * Collects every RecyclerView ancestor, not only the nearest, so nested lists, e.g. a
     * horizontal list inside a vertical feed, all trigger updates; with no parent the list is
     * empty.
     */
    private List<RecyclerView> findTopRecyclerView() {
        List<RecyclerView> recyclerViews = new ArrayList<>();
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                recyclerViews.add((RecyclerView) parent);
            }
            parent = parent.getParent();
        }
        return recyclerViews;
    }

    /**
     * Same walk for ViewPager ancestors; because both lists are rebuilt on each add and remove,
     * removal only reaches ancestors still in the parent chain at that moment.
     */
    private List<ViewPager> findTopViewPager() {
        List<ViewPager> viewPagers = new ArrayList<>();
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                viewPagers.add((ViewPager) parent);
            }
            parent = parent.getParent();
        }
        return viewPagers;
    }

    /**
     * Invisible and fully visible reach the listener only when they differ from the last state,
     * while partial passes on every call; e.g. states 2, 2, 1, 1, 0 starting from -1 report 2, 1,
     * 1, 0. Unknown values report nothing but still overwrite currentState.
     */
    private void notifyStateChanged(int state) {
        switch (state) {
            case COMPLETELY_INVISIBLE:
                if (currentState != state && visibleStateListener != null) {
                    visibleStateListener.onViewVisibleState(state);
                }
                break;
            case PARTIALLY_VISIBLE:
                if (visibleStateListener != null) {
                    visibleStateListener.onViewVisibleState(state);
                }
                break;
            case COMPLETELY_VISIBLE:
                if (currentState != state && visibleStateListener != null) {
                    visibleStateListener.onViewVisibleState(state);
                }
                break;
            default:
                break;
        }
        currentState = state;
    }

    private void debugVisibleState(int state) {
        switch (state) {
            case COMPLETELY_INVISIBLE:
                break;
            case PARTIALLY_VISIBLE:
                break;
            case COMPLETELY_VISIBLE:
                break;
            default:
                break;
        }
    }

    /**
     * getGlobalVisibleRect returns false when no part is on screen, giving invisible; a clipped
     * rect at least as large as the measured size gives fully visible, anything else partial, e.g.
     * a 300 px tall view showing 120 px.
     */
    private int getVisibleState() {
        int state = PARTIALLY_VISIBLE;
        Rect rect = new Rect();
        boolean couldGetVisibleRect = getGlobalVisibleRect(rect);
        boolean isTotalHeightVisible = (rect.bottom - rect.top) >= getMeasuredHeight();
        boolean isTotalWidthVisible = (rect.right - rect.left) >= getMeasuredWidth();
        boolean isTotalViewVisible = couldGetVisibleRect && isTotalHeightVisible && isTotalWidthVisible;
        if (isTotalViewVisible) {
            state = COMPLETELY_VISIBLE;
        } else if (!couldGetVisibleRect) {
            state = COMPLETELY_INVISIBLE;
        }
        return state;
    }

    /**
     * RecyclerView and ViewPager keep listeners in lists, so each add must be matched by a remove
     * to avoid double callbacks.
     */
    private void addScrollListener() {
        List<RecyclerView> recyclerViews = findTopRecyclerView();
        if (recyclerViews != null) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.addOnScrollListener(recyclerScrollListener);
            }
        }
        List<ViewPager> viewPagers = findTopViewPager();
        if (viewPagers != null) {
            for (ViewPager viewPager : viewPagers) {
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
        }
    }

    /**
     * Removing a listener an ancestor never received has no effect, so this is also safe to reach
     * before any registration.
     */
    private void removeScrollListener() {
        List<RecyclerView> recyclerViews = findTopRecyclerView();
        if (recyclerViews != null) {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.removeOnScrollListener(recyclerScrollListener);
            }
        }

        List<ViewPager> viewPagers = findTopViewPager();
        if (viewPagers != null) {
            for (ViewPager viewPager : viewPagers) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration deferred by setOnVisibleStateListener or by a detach happens here, followed
        // by an initial report.
        if (isPendingToAddScrollListener) {
            addScrollListener();
            // After a detach currentState is invisible, so a visible result here is always passed
            // to the listener.
            int state = getVisibleState();
            notifyStateChanged(state);
            isPendingToAddScrollListener = false;
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters before reporting, keeps the pending flag only if a listener remains so the
        // next attach re-registers, then reports invisible unless that was already the last state.
        removeScrollListener();
        isPendingToAddScrollListener = visibleStateListener != null;
        notifyStateChanged(COMPLETELY_INVISIBLE);
    }

    /**
     * 设置可见状态监听器
     */
    public void setOnVisibleStateListener(VisibleStateListener visibleStateListener) {
        // Null clears the pending flag and unregisters; a non-null listener is registered now if
        // attached, otherwise on attach.
        this.visibleStateListener = visibleStateListener;
        if (visibleStateListener == null) {
            isPendingToAddScrollListener = false;
            removeScrollListener();
        } else {
            // Until attached to a window, registration waits for onAttachedToWindow.
            if (getWindowToken() == null) {
                isPendingToAddScrollListener = true;
            } else {
                addScrollListener();
                // The first report compares with currentState, so a replacement listener is not
                // told fully visible if that was already the last state.
                int state = getVisibleState();
                notifyStateChanged(state);
            }
        }
    }

    /**
     * 当前View的可见状态监听
     */
    public interface VisibleStateListener {
        /**
         * @param state as below;
         * {@link #COMPLETELY_INVISIBLE}
         * {@link #PARTIALLY_VISIBLE}
         * {@link #COMPLETELY_VISIBLE}
         */
        void onViewVisibleState(int state);
    }
}
