/*
 * Wraps one FocusKeyword as a TListData item for the adapter's list; the adapter reads it back
 * with getKeyword when binding.
 */
package com.taobao.headline.tab.focus.list.entity;

import com.taobao.android.baseui.fragment.listview.TListData;

public class KeywordListData extends TListData {

	FocusKeyword keyword;

	public FocusKeyword getKeyword() {
		return keyword;
	}

	public void setKeyword(FocusKeyword keyword) {
		this.keyword = keyword;
	}
}
