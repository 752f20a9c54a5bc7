/*
 * Contract for a pull-to-refresh loading layout. Callers set the labels for the pull, release and
 * refreshing states, the last-updated text, the loading drawable and the text typeface.
 */
package com.taobao.headline.ui.pull_to_refresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

}
