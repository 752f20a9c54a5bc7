/*
 * Vertical LinearLayout that shows a FloorAdapter's rows as nested, stepped floors. setAdapter
 * reuses existing children, adds views for new positions and hides surplus ones with GONE.
 * layoutChildren then gives each visible child equal side margins that shrink toward the last
 * child. dispatchDraw paints the bound drawable behind each visible child before the children
 * draw, so the inset frames stack inside one another. Visible children are counted only as a
 * leading run, so hidden children must come after shown ones, which setAdapter keeps.
 */
package com.taobao.android.social.reply.ui.floor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.social.R;
import com.taobao.android.social.reply.list.fragment.adapter.floor.ReplyFloorAdapter;

import java.util.HashMap;
import java.util.Map;

public class FloorLayoutHost extends LinearLayout {

    public static final int DEFAULT_FLOOR_MARGIN = 5;

    /**
     * Caps the margin steps any child gets at 4 steps of mFloorMargin.
     */
    private static final int DEFAULT_FLOOR_Ladder = 4;

    private Map<Long, Object> mTransientStateViews = new HashMap<Long, Object>();

    private Drawable mBoundDrawable;

    private DisplayMetrics metrics;

    private int mFloorLadder = DEFAULT_FLOOR_Ladder;

    /**
     * Starts as the raw 5, but init replaces it with a pixel value.
     */
    private int mFloorMargin = DEFAULT_FLOOR_MARGIN;

    public FloorLayoutHost(Context context) {
        super(context);
        init(context);
    }

    public FloorLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloorLayoutHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {



        this.setOrientation(VERTICAL);

        this.mBoundDrawable = context.getResources().getDrawable(R.drawable.sc_floor_bound);

        this.metrics = context.getResources().getDisplayMetrics();

        // Converts the 5 dp default to pixels; at density 2.0 this gives 10 px.
        this.mFloorMargin =
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FLOOR_MARGIN, metrics);

    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        int count = getVisiblityViewCount();

        if (count > 0 && this.mBoundDrawable != null) {
            // Goes from the last, widest child to the first, narrowest, so each inset frame is
            // painted over the wider one behind it.
            for (int i = count - 1; i >= 0; i--) {
                View view = getChildAt(i);
                this.mBoundDrawable.setBounds(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                this.mBoundDrawable.draw(canvas);
            }
        }

        // Children draw after the frames, so their content appears above them.
        super.dispatchDraw(canvas);
    }

    public void setAdapter(FloorAdapter adapter) {

        if (adapter != null) {

            // Walks up to the larger of both counts: 3 children and 5 items add two views, while 5
            // children and 3 items hide the last two.
            int count = getChildCount();
            int adapterCount = adapter.getCount();

            int maxCount = Math.max(count, adapterCount);
            for (int i = 0; i < maxCount; i++) {

                View result = getChildAt(i);
                if (i < adapterCount) {
                    if (result == null) {
                        // New positions are built through getView with no view to reuse.
                        View view = adapter.getView(i, null, this);
                        LinearLayout.LayoutParams layoutParms =
                                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParms.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

                        if (view != null) {
                            addView(view, layoutParms);
                        }
                    } else {
                        // a child hidden by an earlier, shorter adapter is shown again
                        result.setVisibility(View.VISIBLE);
                        // Only a ReplyFloorAdapter can rebind an existing child; with other
                        // adapters the child keeps its old content.
                        if (adapter instanceof ReplyFloorAdapter) {
                            ((ReplyFloorAdapter)adapter).updateView(result, i);
                        }
                    }

                } else {
                    if (result != null) {
                        result.setVisibility(View.GONE);
                    }
                }

            }

        }

        // Runs even for a null adapter, reapplying margins to the current visible children.
        layoutChildren();

    }

    public void layoutChildren() {

        int count = getVisiblityViewCount();

        for (int i = 0; i < count; i++) {

            View childView = this.getChildAt(i);

            LinearLayout.LayoutParams layoutParms =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParms.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            // With 3 visible children and a 5 px margin, child 0 gets 10 px, child 1 gets 5 px and
            // child 2 gets 0; from 5 children on, child 0 stops at 4 steps.
            int margin = Math.min(count - i - 1, this.mFloorLadder) * this.mFloorMargin;
            layoutParms.rightMargin = margin; // 设置右边距
            layoutParms.leftMargin = margin; // 设置左边距

            // Only the first child gets a top margin, equal to its side margin.
            if (i == 0) {
                layoutParms.topMargin = margin; // 设置上边距
            }

            childView.setLayoutParams(layoutParms);
        }

    }

    public int getVisiblityViewCount() {
        int i = 0;

        // Stops at the first GONE or INVISIBLE child, so visible, visible, gone, visible counts 2.
        for (int childCount = this.getChildCount(); i < childCount; i++) {
            int visibility = this.getChildAt(i).getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                break;
            }
        }

        return i;
    }

}
