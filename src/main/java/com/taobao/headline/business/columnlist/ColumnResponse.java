/*
 * Output wrapper for the column list call; getData returns the parsed payload, possibly null.
 */
package com.taobao.headline.business.columnlist;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 栏目列表返回结果
 * 
 */
public final class ColumnResponse extends BaseOutDo {
	public ColumnResponseData data;

	@Override
	public Object getData() {
		return data;
	}
}
