/*
 * Wraps the column list payload; getData returns the data field as is, null if unset.
 */
package com.taobao.headline.model.business.columnlist;

import com.taobao.android.headline.common.model.BizResponse;

/**
 * The column list response
 */
public final class ColumnResponse extends BizResponse {

	public ColumnResponseData data;

	public ColumnResponseData getData() {
		return data;
	}
}
