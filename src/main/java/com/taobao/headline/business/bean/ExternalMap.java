package com.taobao.headline.business.bean;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * ExternalMap 字段，处理返回的服务器额外字段
 * 
 */
public final class ExternalMap implements IMTOPDataObject {
	// 首页的Feed排序
	public int index;
	// 折线图数值
	public String[] titleWithTime;
	// 投票的图标url（赞、踩、图标、右上角图标不一定都有）
	public String cardColumnId;
	// 走势图背景色
	public String backgroundColor;
	// 投票，顶、踩、图标的颜色值（背景色、时间字体色接口有option返回）
	public String color;
	// 走势图 时间、点数字体色
	public String nameColor;
	// 时间图案背景颜色
	public String timeNumberBackgroundColor;
	// 时间字体（n月n日）颜色
	public String timeDescColor;
	// 时间中数字颜色（可单独设定）
	public String timeNumberColor;
	// 正方（顶）
	public String pros;
	// 反方（踩）
	public String cons;
	// 正方（顶）所在位置
	public String position;
	// 投票副标题
	public String sub_title;
	// 晨会和快评列表顶、踩，顶id
	public String prosId;
	// 踩id
	public String consId;
	// 是否需要下线
	public boolean need_down_line = true;
	// 上涨
	public int prosNum;
	// 下跌
	public int consNum;
	
	/**
	 * Declared as a String, so the server's text is kept as is and this class never turns it into
	 * a number.
	 */
	public String liveColumnTodayPvStr;
}
