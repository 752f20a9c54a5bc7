/*
 * Mutable set-up bundle for a SocialBar: the style, the Android Context, two parent ViewGroups,
 * and the IDs and types of the target being commented on, liked or favorited. Nothing is validated
 * or defaulted, so callers must fill every field they need before handing the object on. The three
 * favorite-related fields share names and types with those in SocailBarCollectParam, so values
 * move between the two only through matching getter and setter pairs.
 */
package com.taobao.android.headline.socialbar.bar;

import android.content.Context;
import android.view.ViewGroup;

public class SocialBarInitParam {

    /**
     * Typed by the nested SocialBar.SocialBarStyle; it stays null until setStyle is called.
     */
    private SocialBar.SocialBarStyle style;

    private Context context;
    private ViewGroup barParent;
    /**
     * Kept apart from barParent so the bar and the send area can sit in different containers;
     * nothing checks that either is non-null or that they differ.
     */
    private ViewGroup sendParent;

    /**
     * 评论类型
     */
    private int targetType;

    /**
     * 评论等级
     */
    private int subType;

    /**
     * 点赞评论收藏的对象ID
     */
    private long targetId;

    /**
     * app名称
     */
    private String collectAppName;

    /**
     * 收藏item类型
     */
    private int collectItemType;

    /**
     * 业务ID
     */
    private int collectBizId;

    public SocialBar.SocialBarStyle getStyle() {
        return style;
    }

    public void setStyle(SocialBar.SocialBarStyle style) {
        this.style = style;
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

    /**
     * Plain int with no range check, so an unset target type reads 0, the same as an explicit 0.
     */
    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
    
    /**
     * This setter comes before its getter, unlike the other pairs; the stored long is returned by
     * getTargetId unchanged.
     */
    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getTargetId() {
        return targetId;
    }

    /**
     * Same meaning and type as getCollectAppName in SocailBarCollectParam; null until set.
     */
    public String getCollectAppName() {
        return collectAppName;
    }

    public void setCollectAppName(String collectAppName) {
        this.collectAppName = collectAppName;
    }

    public int getCollectItemType() {
        return collectItemType;
    }

    public void setCollectItemType(int collectItemType) {
        this.collectItemType = collectItemType;
    }

    /**
     * An unset business ID reads 0, the same as one set to 0.
     */
    public int getCollectBizId() {
        return collectBizId;
    }

    public void setCollectBizId(int collectBizId) {
        this.collectBizId = collectBizId;
    }
}
