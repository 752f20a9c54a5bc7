/*
 * Reads a whole asset file into a byte array sized by available(); any IOException is logged and
 * turns into a null result.
 */
package com.taobao.android.headline.comment.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从Assets中读取文件内容
 */
public class AssetUtils {

	private static final String TAG = "AssetUtils";
	
	public static byte[] loadAsset(Context context, String assetFileName) {
		byte[] data = null;
		try {

			InputStream in = context.getAssets().open(assetFileName);
			int length = in.available();
			data = new byte[length];
			in.read(data);
			in.close();
			
		} catch (IOException e) {
			Log.e(TAG,"Failed to load asset " + assetFileName + ": " + e);
			data = null;
		}
		return data;
	}
}
