/*
 * Vertical LinearLayout that stacks reply floors as children, with each higher row inset more than
 * the row below it. setAdapter reuses existing children, adds views for new positions and hides
 * positions the adapter no longer has. It then calls layoutChildren to give every row in the
 * leading visible run new margins. dispatchDraw paints a bound drawable over each of those rows'
 * rectangles before the rows draw themselves.
 */
package com.taobao.android.headline.comment.reply.ui.floor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.reply.list.fragment.adapter.floor.ReplyFloorAdapter;

import java.util.HashMap;
import java.util.Map;

/***
 * 楼层堆叠view
 *
 */
public class FloorLayoutHost extends LinearLayout{
    /**
     * Initial value only; init replaces mFloorMargin with 5dp converted to pixels.
     */
    public static final int DEFAULT_FLOOR_MARGIN = 5;
    /**
     * Caps how many margin steps a row can be inset, however many rows sit below it.
     */
    private final static int DEFAULT_FLOOR_Ladder = 4;

    private Drawable mBoundDrawable;
    private int mFloorLadder = DEFAULT_FLOOR_Ladder;
    private int mFloorMargin = DEFAULT_FLOOR_MARGIN;

    private Map<Long,Object> mTransientStateViews = new HashMap<Long,Object>();

    private DisplayMetrics metrics;
    public FloorLayoutHost(Context context) {
        super(context);
        init(context);
    }

    public FloorLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloorLayoutHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        setOrientation(VERTICAL);
        mBoundDrawable = context.getResources().getDrawable(R.drawable.sc_floor_bound);
        metrics=context.getResources().getDisplayMetrics();

        // Truncating cast: at density 1.5, 5dp gives 7.5, which is stored as 7 px.
        mFloorMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
    }
    /**
     * The frames are painted before super.dispatchDraw, so each row's own content is drawn over
     * its frame; only the leading visible run gets a frame.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int childCount = getVisiblityViewCount();
        if (childCount > 0 && mBoundDrawable != null) {
            for (int i = childCount - 1; i >= 0; i--) {
                View view = getChildAt(i);
                mBoundDrawable.setBounds(view.getLeft(), view.getTop(), view.getRight(),
                        view.getBottom());
                mBoundDrawable.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }


    /**
     * A null adapter skips binding but still re-lays out the current children. A reused child is
     * rebound only when the adapter is a ReplyFloorAdapter; for other adapters, existing children
     * are left as they are.
     */
    public void setAdapter(FloorAdapter adapter){
        if(adapter != null){
            int childCount = getChildCount();
            int adapterCount = adapter.getCount();
            int maxCount = Math.max(childCount,adapterCount);
            for (int i = 0; i< maxCount; i++) {
                View result = getChildAt(i);
                if(i < adapterCount){
                    if(result == null){
                        // Null is passed as the convert view, so the adapter must build a fresh
                        // view; if it returns null, nothing is added for that position.
                        View view = adapter.getView(i,null,this);
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        if(view!=null){
                            addView(view,layoutParams);
                        }

                    }else if (adapter instanceof ReplyFloorAdapter){
                        ((ReplyFloorAdapter) adapter).updateView(result,i);
                    }
                }else{
                    // Surplus children are hidden rather than removed, so a later, longer adapter
                    // can reuse them.
                    if(result != null){
                        result.setVisibility(GONE);
                    }
                }
            }

        }
        layoutChildren();
    }
    /**
     * New params are built on every call, so margins from an earlier pass never accumulate.
     * Example with 3 visible rows, ladder 4 and a 10 px step: row 0 gets min(2,4)*10 = 20 px, row
     * 1 gets 10 px and row 2 gets 0. With 7 rows, row 0 is capped at 4*10 = 40 px.
     */
    public void layoutChildren(){
        int childCount = getVisiblityViewCount();
        for (int i = 0; i < childCount ; i ++) {
            View childView = getChildAt(i);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            int margin = Math.min(childCount - i - 1, mFloorLadder) * mFloorMargin;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            // Only the first row also gets a top margin equal to its side margin, which pushes the
            // whole stack down.
            if(i==0){
                layoutParams.topMargin = margin;
            }
            childView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Counts only the leading run of visible children and stops at the first GONE or INVISIBLE
     * one. For VISIBLE, GONE, VISIBLE the result is 1, not 2.
     */
    public int getVisiblityViewCount() {
        int visibleCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int visible = childView.getVisibility();
            if (visible == View.GONE || visible == View.INVISIBLE){
                break;
            }else {
                visibleCount++;
            }
        }
        return visibleCount;
    }
}
