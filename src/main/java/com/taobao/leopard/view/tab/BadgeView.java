/*
 * Puts a badge on one child of a view group by moving that child into a new FrameLayout and adding
 * itself on top of the child in that frame. The frame takes the child's former slot and layout
 * params. Position and margins become FrameLayout params in applyLayoutParams, which runs again
 * after any change to either. show and hide switch visibility and can run a short alpha fade.
 */
package com.taobao.leopard.view.tab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge over one child of a view group (a tab of the tab strip). The child is wrapped in a
 * FrameLayout that takes its place, and the badge sits in that frame at its position (1 top left,
 * 2 top right, 3 bottom left, 4 bottom right, 5 centre) moved by its margins. Hidden until shown.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final long FADE_MILLIS = 200;

    private int mBadgePosition = POSITION_TOP_RIGHT;
    private int mHorizontalMargin;
    private int mVerticalMargin;

    /**
     * The target must be a ViewGroup, or the cast throws; an index with no child gives a null tab
     * and a NullPointerException at getParent.
     */
    public BadgeView(Context context, View target, int tabIndex) {
        super(context);
        View tab = ((ViewGroup) target).getChildAt(tabIndex);
        ViewGroup parent = (ViewGroup) tab.getParent();
        // The slot and params are read before removeView so that the container can take the
        // child's exact place and size in the parent.
        int index = parent.indexOfChild(tab);
        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        parent.removeView(tab);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        // The tab fills the frame; the badge is added after it and so draws above it.
        container.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this);
        // Starts hidden, so nothing shows until show is called.
        setVisibility(GONE);
        applyLayoutParams();
    }

    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyLayoutParams();
    }

    /** The horizontal and vertical distance from the badge's position. */
    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
        applyLayoutParams();
    }

    /**
     * Replaces any earlier background with an oval filled with the colour, stretched to the
     * badge's bounds.
     */
    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        setBackground(background);
    }

    /**
     * The fade runs after the view is made visible, so the alpha goes from 0 to 1 over
     * FADE_MILLIS.
     */
    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            fade(0f, 1f);
        }
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
        if (animate) {
            fade(1f, 0f);
        }
    }

    private void fade(float from, float to) {
        AlphaAnimation fade = new AlphaAnimation(from, to);
        fade.setDuration(FADE_MILLIS);
        startAnimation(fade);
    }

    /**
     * Margins go only on the sides next to the anchored edges. For example, top right with margins
     * (4, 2) sets a right margin of 4 and a top margin of 2.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(mHorizontalMargin, mVerticalMargin, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, mVerticalMargin, mHorizontalMargin, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(mHorizontalMargin, 0, 0, mVerticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, mHorizontalMargin, mVerticalMargin);
                break;
            // Covers position 5 and any other value: the badge is centred, and the margins are set
            // as left and top margins.
            default:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(mHorizontalMargin, mVerticalMargin, 0, 0);
                break;
        }
        // New params replace the old ones each time, so the last position and margins set are the
        // ones that hold.
        setLayoutParams(lp);
    }
}
