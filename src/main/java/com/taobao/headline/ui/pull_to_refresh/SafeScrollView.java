/*
 * A ScrollView that holds at most one child. Each of the four addView overloads removes any
 * existing child before delegating, so adding a second view replaces the first. ScrollView's own
 * one-child check, which throws, is therefore never reached.
 */
package com.taobao.headline.ui.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that replaces its existing child instead of holding more than one
 */
public class SafeScrollView extends ScrollView{

    public SafeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SafeScrollView(Context context) {
        super(context);
    }

    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The removal happens before super.addView so the base class sees no existing child when
        // it counts them.
        if(getChildCount() > 0){
            removeAllViews();
        }
            super.addView(child, index, params);

    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if(getChildCount() > 0){
            removeAllViews();
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index) {
        if(getChildCount() > 0){
            removeAllViews();
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child) {
        if(getChildCount() > 0){
            removeAllViews();
        }
        super.addView(child);
    }
}
