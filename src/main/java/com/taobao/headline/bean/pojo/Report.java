/*
 * Defines the request, response and payload shapes for a report call on a feed. Request carries
 * the API name, version, encoding and session flags, a source key and the feed id; Response
 * returns its Data through getData.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 举报
 */
public class Report {
	
	public static final class Response extends BaseOutDo{
		
		public Data data;

		@Override
		public Object getData() {
			return data;
		}
		
		
	}
	
	public static final class Request implements IMTOPDataObject{
		
		public String API_NAME = "mtop.hudong.antispam.report";
		public String VERSION = "1.0";
		public boolean NEED_ECODE = true;
		public boolean NEED_SESSION = true;
		
		public String appKey = "headline";//来源
		public long feedId = 0;
	}
	
	public static final class Data implements IMTOPDataObject{
		
		public String result;
	}
}
