/*
 * Message types for getNextData, which fetches a single following feed. The request gives the
 * topic, source, column and source feed ids along with a submenu. The response data is itself a
 * Feed.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取下一条Feed
 * 
 */
public class GetNextData {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {

		public final String API_NAME = "mtop.taobao.fivemin.getNextData";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = true;

		/**
		 * The ids are boxed Long set to 0L, so they are non-null unless a caller assigns null.
		 * subMenu starts null.
		 */
		public Long specialTopicId = 0L;
		public Long bizSourceId = 0L;
		// 栏目ID
		public Long columnId = 0L;
		// 源Feed id
		public Long publishId = 0L;
		public Long oldUserId = 0L;
		public String subMenu;
	}

	/**
	 * Response
	 */
	final static public class Response extends BaseOutDo {
		/**
		 * Because Data extends Feed, the returned data can be used directly as a Feed.
		 */
		public Data data;

		@Override
		public Object getData() {
			return data;
		}

	}

	/**
	 * Data
	 */
	public static class Data extends Feed implements IMTOPDataObject {
	}

}
