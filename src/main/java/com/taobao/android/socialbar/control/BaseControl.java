/*
 * Contract each bar style fulfils; ControlManager calls init first, then forwards updates and back
 * presses, and calls unInit last.
 */
package com.taobao.android.socialbar.control;

import android.content.Context;
import android.view.ViewGroup;

public interface BaseControl {

    public void init(Context context, ViewGroup parent);

    public void unInit();

    public void onBackPressed();

    public void updateCommentNum(long comment_num);

    public void updateFavouriteStatus(boolean data);
}
