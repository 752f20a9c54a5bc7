/*
 * Text view that hides the plain, non-container siblings in its parent once its laid-out text runs
 * past a set number of lines. The check runs after each measure pass, when getLayout reflects the
 * current text and width. A threshold of 0 turns the check off. Hiding works in one direction
 * only: nothing in this class makes those siblings visible again.
 */
package com.taobao.android.headline.common.ui.ocx.text;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 当文本的行数大于某个指定值时，隐藏该文本所在的容器viewgroup中它的兄弟view
 */
public class DynamicLineTextView extends TextView {

    private static final int INVALID_LINE_THRESHOLD = 0;

    //超过限定的最大行数，隐藏其他兄弟views
    private int lineThreshold = INVALID_LINE_THRESHOLD;

    public DynamicLineTextView(Context context) {
        super(context);
    }

    public DynamicLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure must run first so the line count comes from the fresh layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isLineCountGreaterThanThreshold()) {
            hideSiblingViews();
        }
    }

    /**
     * lineThreshold不能小于0
     * set 0 to reset
     * @param lineThreshold
     */
    public void setHideSiblingViewsLineThreshold(int lineThreshold) {
        // Negative values are ignored and the current threshold is kept.
        if (lineThreshold >= 0) {
            this.lineThreshold = lineThreshold;
        }
    }

    private boolean isLineCountGreaterThanThreshold() {
        boolean ret = false;
        Layout layout = getLayout();
        if (layout != null && lineThreshold != INVALID_LINE_THRESHOLD) {
            int lineCount = layout.getLineCount();
            // The comparison is strict: with a threshold of 2, two lines keep the siblings visible
            // and three lines hide them.
            if (lineCount > lineThreshold) {
                ret = true;
            }
        }
        return ret;
    }

    private void hideSiblingViews() {
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int selfIndex = parentGroup.indexOfChild(this);
            int size = parentGroup.getChildCount();
            // The loop skips this view by its index and leaves any nested ViewGroup visible, along
            // with everything inside it.
            for (int i=0;i<size;i++) {
                if (i != selfIndex) {
                    View childView = parentGroup.getChildAt(i);
                    if (!(childView instanceof ViewGroup)) {//只隐藏Button TextView ImageView之类的view控件
                        childView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
