package com.taobao.headline.business.bean;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * feed数据对象
 * @see IMTOPDataObject 
 * 
 */
public final class Feed implements IMTOPDataObject {

	// feed ID(区别item ID)
	public String id;
	// feedID ,主要用于打点
	public String feedId;
	// 时间 （格式：MM月dd日）
	public String monthDay;
	// 时间（格式：周*）
	public String weekDay;

	// 描述; 字段
	public String description;
	// 顶部图标
	public String topRightIconUrl;
	// 顶部栏目名称
	public String bizSourceName;
	// bizSourceId 点击顶部栏目名称弹出的浮层列表使用
	public String bizSourceId;
	// 顶部bizSourceIcon
	public String bizSourceIcon;

	// 输入文字段
	public String name;
	// 浏览量
	public int viewNum = -1;

	// 栏目内文: 视频播放地址
	public String openUrl;
	// 栏目内文:图片地址
	public String imageUrl;
	// 栏目内文:视频地址
	public String videoUrl;

	// 栏目内文:标签文案
	public String tagImageUrl;
	// 策划内文:提及题文
	public String comment;
	// 顶踩数,Feed点赞或点踩总数
	public int favourCount = -1;
	// 1为小图 2为大图 0为普通型
	public int form = 0;

	// 是否显示完结
	public boolean showEnd;

	// 专栏名称
	public String specialColumnFullName;
	// 专栏跳转地址
	public String specialColumnUrl;

	// 策划内文: 微博原文；策划内文: 转发微博ID 是不是多图feed 添加多图
	public ArrayList<String> itemPicList;
	// 多图feed放同一个id的feed,飞猪专用
	public ArrayList<Feed> feeds;

	// feedDetail redirect
	public String detailUrl;

	// 拓展字段
	public ExternalMap externalMap;
	
	// 结束时间10位时间戳 只有用于静态feed才有
	public String endTime;
	
}
