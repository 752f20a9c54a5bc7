package com.taobao.android.headline.main.ui.drawer;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's drawer layout. When a touch begins, its listeners are asked first
 * (onDrawerPre), so the current tab can allow or forbid opening the left drawer from the edge.
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    private final List<DrawerListener> mListeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DrawerListener extends android.support.v4.widget.DrawerLayout.DrawerListener {
        /** A touch begins, before the drawer decides whether to track it. */
        void onDrawerPre();
    }

    public void addDrawerListener(DrawerListener listener) {
        super.addDrawerListener(listener);
        mListeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        super.removeDrawerListener(listener);
        mListeners.remove(listener);
    }

    /**
     * 1 lets a drag from the left edge open the left drawer, 0 keeps it closed to such drags. An
     * open drawer is left as it is.
     */
    public void setLeftDrawerEdgeTrackingEnabled(int enabled) {
        if (!isDrawerOpen(GravityCompat.START)) {
            setDrawerLockMode(enabled == 1 ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (DrawerListener listener : new ArrayList<>(mListeners)) {
                listener.onDrawerPre();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
