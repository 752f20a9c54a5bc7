/*
 * Carries everything SocialBar.init reads. The style, context and both parent ViewGroups go to the
 * ControlManager. The target type and sub type configure the social request and the comment detail
 * link. The collect app name, item type and biz id configure the collect request. No field is
 * checked: ints and the long default to 0 and references default to null until their setters run.
 */
package com.taobao.android.socialbar;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 初始化静态组件传入的参数
 */
public class SocialBarInitParam {
	private SocialBar.SocialBarStyle style;
	private Context context;//上下文
	private ViewGroup barParent;//组件要插入的父容器
	private ViewGroup sendParent;//评论控件固定位置固有的发送布局
	private int targetType; //社交类别
	private int subType; //社交子类型
	/**
	 * init copies this id only into the comment params. The collect target id stays 0 until
	 * SocialBar.update supplies one.
	 */
	private long targetId; //社交详情id 
	private String collectAppName;
    private int collectItemType;
    /**
     * Used from init until the first update, which replaces it with the biz id carried by the
     * update param.
     */
    private int collectBizId; //业务Id
    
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
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}
	public long getTargetId() {
		return targetId;
	}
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
	public int getCollectBizId() {
		return collectBizId;
	}
	public void setCollectBizId(int collectBizId) {
		this.collectBizId = collectBizId;
	}
	
	
}
