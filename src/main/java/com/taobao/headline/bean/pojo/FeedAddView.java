/*
 * Request for the feed addVeiw call, carrying one feed id with its API name, version and flags.
 * The response's getData returns a Data holding an int result.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedAddView {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.feed.addVeiw";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = false;

		/**
		 * Defaults to 0 until the caller sets it.
		 */
		public long feedId = 0;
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

		public int result;
	}
}
