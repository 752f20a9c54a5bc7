/*
 * Message types for the interact favour add call, naming a target by type, id and subtype plus an
 * account id. The response's Data has no fields.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class InteractFavourAdd {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.cybertron.interact.favour.add";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = true;
		public final boolean NEED_SESSION = true;

		public long targetType;
		/**
		 * Only the add request has accountId. The remove request names the target without it.
		 */
		public long accountId = 0;// 用户的accountId
		public long subType = 0;
		public long targetId = 0;
	}

	/**
	 * Response
	 */
	final static public class Response extends BaseOutDo {
		/**
		 * Data is empty, so nothing beyond what BaseOutDo holds comes back.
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
	public static class Data implements IMTOPDataObject {
	}

}
