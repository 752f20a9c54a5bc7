/*
 * Message types for getColumnList. The request selects a column, submenu and publish id along with
 * user ids. The response's getData returns a Data holding the feed list.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取相关栏目的列表
 * 
 */
public final class GetColumnList {
	/**
	 * Request
	 */
	static public final class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.column.getColumnList";
		public final String VERSION = "3.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = true;
		/**
		 * columnId and publishId are boxed Long and stay null unless set, while userId and
		 * oldUserId default to 0.
		 */
		public Long columnId;
		public long oldUserId;
		public String subMenu;
		public long userId;
		public Long publishId;
	}

	/**
	 * Response
	 */
	final static public class Response extends BaseOutDo {
		public Data data;

		@Override
		public Object getData() {
			return data;
		}
	}

	/**
	 * Data
	 */
	public static final class Data implements IMTOPDataObject {
		/**
		 * Starts empty, so a Data built without feeds still gives a non-null list.
		 */
		public ArrayList<Feed> feedList = new ArrayList<Feed>();

	}
}
