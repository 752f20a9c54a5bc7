/*
 * Request, response and data types for the bindAccs call. The request carries the API name, a
 * version, two flags and a column id string. The response's getData returns a Data holding one
 * boolean result.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * 绑定ACCS
 * 
 */
public class BindACCS {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.feed.bindAccs";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = false;
		/**
		 * Sent as a String, unlike the numeric column ids in the other requests.
		 */
		public String colId;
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
	public static class Data implements IMTOPDataObject {
		public boolean result;
	}

}
