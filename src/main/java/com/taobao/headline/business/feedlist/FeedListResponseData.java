/*
 * One page of a column's feeds as returned by mtop, plus two values FeedListBusiness fills in
 * after parsing: the UI beans and the last id.
 */
package com.taobao.headline.business.feedlist;

import com.taobao.headline.business.bean.Feed;
import com.taobao.headline.ui.uibean.AFeedUIBean;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 分页栏目信息
 * 
 */
public final class FeedListResponseData implements IMTOPDataObject {
	public ArrayList<Feed> feedList;
	/**
	 * Filled by FeedListBusiness with one bean per feedList entry, in the same order.
	 */
	public ArrayList<AFeedUIBean> feedUIBeans;
	
	public String newDataTip;
	public String refreshBgColor;
	
	// 最后一个id
	public String lastId;
}
