/*
 * Message types for the interact favour remove call, naming a target by type, id and subtype. The
 * response's Data has no fields.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class InteractFavourRemove {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.cybertron.interact.favour.remove";
		public final String VERSION = "1.0";
		public final boolean NEED_ECODE = true;
		public final boolean NEED_SESSION = true;

		/**
		 * targetType has no initializer and, like subType and targetId, is 0 until set.
		 */
		public long targetType;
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
