/*
 * Column list payload: each tab holds a list of Column entries, alongside two URL strings.
 */
package com.taobao.headline.model.business.columnlist;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.headline.model.business.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

public final class ColumnResponseData extends BizResponse implements Serializable {

	/**
	 * One tab's group of columns.
	 */
	public static class TabDo implements Serializable {
	    public ArrayList<Column> list;
	}
	
	public ArrayList<TabDo> tabs;
	
	public String findUrl;
	public String hotUrl;
}
