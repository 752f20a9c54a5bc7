/*
 * Message types for getFeedsFrom. The request gives a publish id and user ids. The response's
 * getData returns a Data whose feeds sit in the result list.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFeedsFrom {

	/**
	 * Request
	 */
	static public final class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.getFeedsFrom";
		public final String VERSION = "4.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = true;
		// 当前用户Id
		public long userId = 0;
		public long oldUserId = 0;
		/**
		 * The three ids default to 0 until the caller sets them.
		 */
		public long publishId = 0;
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
		 * Feeds arrive under result here, not under feedList as in other calls, and stay null
		 * until set.
		 */
		public List<Feed> result;
	}
}
