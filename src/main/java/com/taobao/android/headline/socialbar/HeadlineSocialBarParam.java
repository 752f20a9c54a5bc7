/*
 * Plain holder for the arguments used to build a social bar: a style, a Context, two parent
 * ViewGroups and a target id. The setters store values with no checks, so object fields stay null
 * until they are set.
 */
package com.taobao.android.headline.socialbar;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.headline.socialbar.bar.SocialBar;

public class HeadlineSocialBarParam {
    private SocialBar.SocialBarStyle socialBarStyle;

    private Context context;
    private ViewGroup barParent;
    private ViewGroup sendParent;
    /**
     * targetId is a primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long targetId;

    public SocialBar.SocialBarStyle getSocialBarStyle() {
        return socialBarStyle;
    }

    public void setSocialBarStyle(SocialBar.SocialBarStyle socialBarStyle) {
        this.socialBarStyle = socialBarStyle;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ViewGroup getBarParent() {
        return barParent;
    }

    public void setBarParent(ViewGroup barParent) {
        this.barParent = barParent;
    }

    public ViewGroup getSendParent() {
        return sendParent;
    }

    public void setSendParent(ViewGroup sendParent) {
        this.sendParent = sendParent;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
