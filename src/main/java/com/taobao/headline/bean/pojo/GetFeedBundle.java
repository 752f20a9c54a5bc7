/*
 * Message types for getFeedBundle. The request sends a set of feed ids as one string together with
 * user ids. The response's Data gives the feeds, a hasMore flag, a timestamp, a new-data tip and a
 * delay in seconds before an automatic refresh.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取栏目数据
 * 
 */
public final class GetFeedBundle {
	/**
	 * Request
	 */
	static public final class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.getFeedBundle";
		public final String VERSION = "4.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = true;
		/**
		 * A single String rather than a list, so the caller joins the ids itself.
		 */
		public String feedIds;// Feed的标示列表
		// 当前用户ID
		public long userId;
		public long oldUserId;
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
		 * 是否还有数据,if hasMore=false,then 没有数据
		 */
		public boolean hasMore;
		/**
		 * feeds数据
		 */
		public List<Feed> feeds;
		/**
		 * Unlike feeds, the primitive fields default to false or 0 when a response omits them.
		 */
		public long timestamp;
		/**
		 * 新数据提示
		 */
		public String newDataTip;
		/**
		 * 展示x秒后自动刷新
		 */
		public int showMoreSecond;
	}
}
