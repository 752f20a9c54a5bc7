package com.taobao.headline.business.detail;

import com.taobao.headline.business.bean.Feed;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 策划帖详情接口返回数据
 * 
 */
public final class FeedDetailData implements IMTOPDataObject {
	/**
	 * feed列表
	 */
	public ArrayList<Feed> feedList;
}
