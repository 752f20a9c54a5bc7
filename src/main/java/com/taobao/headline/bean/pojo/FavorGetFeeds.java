/*
 * Message types for the favor getFeeds call. The request sends a feed id, a timestamp and a page
 * size with its API name, version and flags. The response returns a timestamp and a feed list
 * through getData.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavorGetFeeds {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.favor.getFeeds";
		public final String VERSION = "1.0";
		/**
		 * Both flags are true for this call.
		 */
		public final boolean NEED_ECODE = true;
		public final boolean NEED_SESSION = true;

		public long feedId = 0;
		public long timeStamp = 0;
		/**
		 * pageSize starts at -1 and feedId and timeStamp at 0 until the caller sets them.
		 */
		public long pageSize = -1;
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

		public long timeStamp = 0;

		/**
		 * Starts as an empty list, so a Data built without feeds still gives a non-null list.
		 */
		public ArrayList<Feed> feedList = new ArrayList<Feed>();
	}

}
