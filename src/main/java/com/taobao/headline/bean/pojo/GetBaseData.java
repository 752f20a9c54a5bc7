/*
 * Message types for getBaseData. The request has no parameters beyond its API name, version and
 * flags. The response gives a subscribe URL and the list of columns. Column is Parcelable, so a
 * column can travel in a Bundle or Intent, and it is written to the parcel as one fastjson string.
 */
package com.taobao.headline.bean.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 
 * 获取Column列表相关信息
 * 
 */
public class GetBaseData {

	/**
	 * Request
	 */
	static public class Request implements IMTOPDataObject {
		public final String API_NAME = "mtop.taobao.fivemin.getBaseData";
		/**
		 * Unlike the other request fields, VERSION is not final, so a caller can change the
		 * requested version on an instance.
		 */
		public String VERSION = "2.0";
		public final boolean NEED_ECODE = false;
		public final boolean NEED_SESSION = false;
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
		public String subscribeUrl;
		public List<GetBaseData.Data.Column> columns;

		public static class Column implements Parcelable {
			public long id;
			public String name;
			public String image;
			public String selectedImage;// 选中态的图片地址
			public String unselectedImage;// 未选中状态的图片地址
			public int weight;
			public boolean recomand;// 是否推荐
			public String tagText;
			public String flag;
			public String[] subMenu;// 二级菜单
			public boolean zhibojian;// 是否是直播间栏目
			public String zhiBojianUrl;
			public boolean webView;// 是否是webView

			public static final Creator<Column> CREATOR = new ColumnCreator();

			@Override
			public int describeContents() {
				return 0;
			}

			// 以JSON字符串形式写入Parcel
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The whole column, including the subMenu array, is flattened to one JSON string.
				// A field added to Column is carried only if fastjson serializes it.
				dest.writeString(JSON.toJSONString(this));
			}

		}

	}

}
