/*
 * Adapter that lets an ObjectAnimator read and write a PercentProgressBar's current progress as a
 * Float, passing get and set to getCurrentProgress and setCurrentProgress on the object it is
 * given.
 */
package com.taobao.headline.customview;

import android.util.Property;

class PercentProgressBarProperty extends Property<PercentProgressBar, Float>{
    final PercentProgressBar bar;

    PercentProgressBarProperty(PercentProgressBar bar , Class s, String name) {
        super(s , name);
        this.bar = bar;
    }

    @Override
    public Float get(PercentProgressBar object) {
        return getProgress(object);
    }

    @Override
    public void set(PercentProgressBar object, Float value) {
        setProgress(object, value);
    }

    public Float getProgress(PercentProgressBar object) {
        return object.getCurrentProgress();
    }

    /**
     * Each animation frame lands here, so it passes the 0.001 change filter in setCurrentProgress.
     */
    public void setProgress(PercentProgressBar object, Float value) {
        object.setCurrentProgress(value);
    }
}
