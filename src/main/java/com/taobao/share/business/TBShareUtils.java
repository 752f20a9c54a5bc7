/*
 * Sharing helpers: a short hex fingerprint of data plus key, query parameters read from a URL
 * including ones placed in its fragment, a one-entry store for copied share content, and clearing
 * the clipboard. put and get share one preferences file. put writes the content under
 * "tb_share_copy_" plus the key and keeps a JSON list of keys, evicting older ones. get reads the
 * content back by the same key.
 */
package com.taobao.share.business;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class TBShareUtils {

	/**
	 * Returns null when either argument is empty. Otherwise the MD5 of data followed by key, as
	 * UTF-8, is written as lowercase hex with two digits per byte, so 0x0a becomes "0a" and 16
	 * bytes give 32 characters. Only the first 6 characters are returned.
	 */
	public static String staticEncryptData(String data, String key){
		String strEncryptResult = null;
		if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)){
			final String unencryptStr = data.concat(key);
			byte[] result = null;
			try {
			  MessageDigest alg = MessageDigest.getInstance("MD5");
			  result = alg.digest(unencryptStr.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
			  throw new RuntimeException("Huh, MD5 should be supported?", e);
			} catch (UnsupportedEncodingException e) {
			  throw new RuntimeException("Huh, UTF-8 should be supported?", e);
			}
			StringBuilder sb = new StringBuilder(result.length * 2);
			for (byte b : result){
			  // Pads single-digit bytes so every byte gives exactly two characters and the
			  // 6-character prefix stays aligned.
			  if((0xFF & b) < 0x10) sb.append("0");
			  sb.append(Integer.toHexString(0xFF & b));
			}
			String encryptStr = sb.toString();
			if(!TextUtils.isEmpty(encryptStr)){
			   strEncryptResult = encryptStr.substring(0, 6);
			}
		}
		return strEncryptResult;
	}
	
	public static Map<String,String> queryUrlParams(String url) {
        Map<String,String> paramsMap;
        if (url == null) {
            paramsMap = null;
        } else {
            Uri uri = Uri.parse(url);
            paramsMap = queryUriParams(uri);
        }
        return paramsMap;
    }
	
	public static Map<String,String> queryUriParams(Uri uri) {
        Map<String,String> paramsMap;
        if (uri == null) {
            paramsMap = null;
        } else {
            paramsMap = new HashMap<String, String>();
            String oriFranmentIStr = uri.getEncodedFragment();
            String oriQueryParamsStr = uri.getEncodedQuery();
            String[] framgentTmp = null;

            if(oriFranmentIStr != null && oriFranmentIStr.contains("?")){
                // Only the text between the first and second "?" is taken as extra parameters;
                // anything after a second "?" is dropped.
                framgentTmp = oriFranmentIStr.split("\\?");
            }

            if(framgentTmp != null && framgentTmp.length > 1){
                oriFranmentIStr = framgentTmp[0];
                if (!TextUtils.isEmpty(oriQueryParamsStr)) {
                    oriQueryParamsStr = oriQueryParamsStr+"&"+framgentTmp[1];
                }else{
                    oriQueryParamsStr = framgentTmp[1];
                }
            }

            if(oriFranmentIStr != null && oriFranmentIStr.contains("&")){
                int fixIndex = oriFranmentIStr.indexOf("&");
                // An "&" at position 0 is skipped, so a fragment like "&a=1" adds nothing.
                if(fixIndex > 0){
                    if (!TextUtils.isEmpty(oriQueryParamsStr)) {
                        oriQueryParamsStr = oriQueryParamsStr+"&"+oriFranmentIStr.substring(fixIndex+1);
                    }else{
                        oriQueryParamsStr = oriFranmentIStr.substring(fixIndex+1);
                    }
                    oriFranmentIStr = oriFranmentIStr.substring(0,fixIndex);
                }
            }

            try {
                Uri queryUri = uri.buildUpon().encodedQuery(oriQueryParamsStr).build();
                Set<String> queryKeysSet = queryUri.getQueryParameterNames();
                String[] paramsKeys = queryKeysSet.toArray(new String[queryKeysSet.size()]);
                if(paramsKeys != null && paramsKeys.length > 0) {
                    for (String key: paramsKeys) {
                        paramsMap.put(key, queryUri.getQueryParameter(key));
                    }
                }
            } catch (UnsupportedOperationException e) {
                paramsMap = null;
            } catch (NullPointerException e) {
                paramsMap = null;
            }
        }
        return paramsMap;
    }
	
	private final static String SHARE_COPY_CONTENT_KEY = "tb_share_copy_content";
	
	private final static String SHARE_COPY_KEY_LIST = "tb_share_copy_key_list";

	/**
	 * With a limit of 1, adding a new key evicts every stored key, so the store holds only the
	 * latest content.
	 */
	private final static int SHARE_COPY_MAX_SIZE = 1;
	
	public static void put(Context context,String data,String key){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SHARE_COPY_CONTENT_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		ArrayList<String> listFinal = null;
		
		String strListData = sp.getString(SHARE_COPY_KEY_LIST, null);
		if(strListData != null) {
			ArrayList<String> list = null;
			try {
				list = jsonStringToArray(strListData);
			}catch(JSONException e) {
				e.printStackTrace();
			}
			// Reached only when the newest stored key differs from the one being written. A list
			// already headed by this key, an empty list or an unreadable one is reset to just this
			// key below.
			if(list != null && list.size() > 0 && !TextUtils.equals(list.get(0), key)) {
					
				// An existing key is taken out of its place and re-added at the front, without
				// evicting anything.
				if(list.contains(key)) {
					
					for(String item: list) {
						if(!TextUtils.equals(key, item)) {
							if(listFinal == null)
								listFinal = new ArrayList<String>();
							listFinal.add(item);
						}
					}
					
				} else {
					
					listFinal = (ArrayList<String>) list.clone();
					
					// Removes keys from the end, deleting their stored content too, until the list
					// is below the limit; with a limit of 1 this empties it. For ["a"] and a new
					// key "b", "tb_share_copy_a" is removed and the list becomes ["b"].
					while (listFinal!=null&&listFinal.size()>=SHARE_COPY_MAX_SIZE) {
						String lastKey = listFinal.get(listFinal.size()-1).toString();
						editor.remove("tb_share_copy_"+lastKey);
						if(listFinal.size()==1) {
							listFinal = null;
						}else {
							listFinal.remove(listFinal.size()-1);
						}
					}
				}
				
				if(listFinal != null) {
					listFinal.add(0, key);
				}else {
					listFinal = new ArrayList<String>();
					listFinal.add(key);
				}
				
				
				editor.putString(SHARE_COPY_KEY_LIST, StringArrayToJson(listFinal));
			} else {
				listFinal = new ArrayList<String>();
				listFinal.add(key);
				editor.putString(SHARE_COPY_KEY_LIST, StringArrayToJson(listFinal));
			}
		} else {
			listFinal = new ArrayList<String>();
			listFinal.add(key);
			editor.putString(SHARE_COPY_KEY_LIST, StringArrayToJson(listFinal));
		}
		
		
		// The content is written under the key in every case, and apply saves it asynchronously.
		editor.putString("tb_share_copy_"+key, data);
		
		editor.apply();
	}
	
	static private ArrayList<String> jsonStringToArray(String jsonString) throws JSONException
	{
	    ArrayList<String> stringArray = new ArrayList<String>();
	    JSONArray jsonArray = new JSONArray(jsonString);
	    for (int i = 0; i < jsonArray.length(); ++i) {
	        stringArray.add(jsonArray.getString(i));
	    }

	    return stringArray;
	}
	
	static private String StringArrayToJson(ArrayList<String> list)
	{
	    JSONArray jsArray = new JSONArray(list);
	    return jsArray.toString();    
	}
	
	/**
	 * Returns null when nothing is stored for the key, including after a later put evicted it.
	 */
	public static String get(Context context,String key){
    	SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SHARE_COPY_CONTENT_KEY, Context.MODE_PRIVATE);
		return sp.getString("tb_share_copy_"+key, null);
	}
	
    /**
     * Replaces the clipboard with empty plain text; any exception is logged and swallowed.
     */
    public static void setPrimaryClip(ClipboardManager clipboardManager) {

        try {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        } catch (Exception e) {
        	TaoLog.Loge("setPrimaryClip", "clear clip failed");
        }

    }
}
