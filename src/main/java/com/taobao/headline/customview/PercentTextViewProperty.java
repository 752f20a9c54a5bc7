/*
 * Adapter that lets an ObjectAnimator read and write a PercentTextView's integer progress, passing
 * get and set to getCurrentProgress and setCurrentProgress on the object it is given.
 */
package com.taobao.headline.customview;

import android.util.Property;

class PercentTextViewProperty extends Property<PercentTextView, Integer>{
    final PercentTextView view;

    PercentTextViewProperty(PercentTextView view , Class s, String name) {
        super(s , name);
        this.view = view;
    }

    @Override
    public Integer get(PercentTextView object) {
        return getProgress(object);
    }

    @Override
    public void set(PercentTextView object, Integer value) {
        setProgress(object, value);
    }

    public Integer getProgress(PercentTextView object) {
        return object.getCurrentProgress();
    }

    /**
     * The value is unboxed here, and equal values are then skipped by setCurrentProgress.
     */
    public void setProgress(PercentTextView object, Integer value) {
        object.setCurrentProgress(value);
    }
}
