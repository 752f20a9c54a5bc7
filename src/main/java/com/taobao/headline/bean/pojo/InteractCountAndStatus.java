/*
 * Message types for the interact countandstatus call. The request names a target by type, id and
 * subtype, with flags choosing what it asks for. The response's Data gives the target id, comment
 * count, favour count and whether the user has favoured it.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class InteractCountAndStatus {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.cybertron.interact.countandstatus";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = true;

		/**
		 * targetType has no initializer, so it is 0 like targetId and subType until set.
		 */
		public long targetType;
		public long targetId = 0;
		public long subType = 0;
		/**
		 * All three opi flags default to false, and callers set the ones they need.
		 */
		public boolean opiCommentCount = false;
		public boolean opiFavourCount = false;
		public boolean opiFavourStatus = false;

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
		public long targetId = 0;
		public long commentCount = 0;// 评论数
		public long favourCount = 0; // 点赞数
		public boolean favourStatus = false; // true时表示已赞
	}

}
