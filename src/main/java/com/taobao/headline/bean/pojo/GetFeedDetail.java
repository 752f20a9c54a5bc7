/*
 * Message types for getFeedDetail. The request names a feed with paging values and a user id. The
 * response's Data holds a list of item details and a list of feeds, reached through getters and
 * setters.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.ItemDetail;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFeedDetail {

	public static class Request implements IMTOPDataObject {
		/**
		 * Unlike most requests in this package, every field here, including API_NAME and VERSION,
		 * can be reassigned.
		 */
		public String API_NAME = "mtop.taobao.fivemin.feed.getFeedDetail";
		public String VERSION = "2.0";
		public boolean NEED_ECODE = false;
		public boolean NEED_SESSION = true;
		public long feedId = 0;
		public int pageSize = 1;
		public int pageNum = 10;
		public long oldUserId = 0;
	}

	public static class Data implements IMTOPDataObject {

		/**
		 * Starts as an empty list, but setItemDetailList accepts null, so the getter can return
		 * null after a set.
		 */
		private List<ItemDetail> itemDetailList = new ArrayList<ItemDetail>();
		/**
		 * No initializer, so it stays null until set.
		 */
		public List<Feed> feedList;

		public List<ItemDetail> getItemDetailList() {
			return itemDetailList;
		}

		public void setItemDetailList(List<ItemDetail> itemDetailList) {
			this.itemDetailList = itemDetailList;
		}

		public List<Feed> getFeedList() {
			return feedList;
		}

		public void setFeedList(List<Feed> feedList) {
			this.feedList = feedList;
		}

	}

	public final static class Response extends BaseOutDo {
		public Data data;

		@Override
		public Object getData() {
			return data;
		}
	}

}
