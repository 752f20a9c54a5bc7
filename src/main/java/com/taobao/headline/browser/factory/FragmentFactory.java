/*
 * Turns a URL into a BaseDO and keeps the host activity's action bar and current SocialFragment in
 * line with it. The URL comes from the launching Intent or from a page that starts loading.
 * getBaseDo picks a path by scheme: http and https URLs are read directly, while headline URLs
 * take the page URL from their s_params parameter. makeBaseDO then reads the __noTitle and
 * __noBottomBar flags and a feedId, preferring an Intent extra over the URL. init must run before
 * action bar changes can take effect, and back and key events go to the fragment last returned by
 * getFragment.
 */
package com.taobao.headline.browser.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.headline.browser.BrowserActivity;
import com.taobao.headline.browser.fragment.SocialFragment;

public class FragmentFactory {
	
	// scheme://host/path?scheme_key=scheme_value&scheme_key2=scheme_vlaue2
	private static final String Scheme_Type_Key = "s_type"; // 对应的是scheme_key
	private static final String Scheme_Params_Key = "s_params"; // 对应的是scheme_key2
	
	private static final String Scheme_Type_Detail = "detail"; // 详情业务会用到
	
	/**
	 * Replaced on every getFragment call, with null when no BaseDO was built; onBackPressed and
	 * onKeyDown then report false.
	 */
	private SocialFragment mCurrentFragment;

	private static enum FragmentType {
		FragmentType_Title_SocialBar, FragmentType_Title_NoSocialBar,
		FragmentType_NoTitle_SocialBar, FragmentType_NoTitle_NoSocialBar,
	}
	
	private static enum SchemeType {
		SchemeType_Http, SchemeType_Https, SchemeType_Headline,
	}
	
	private Context mContext;
	
	public void init(Context context) {
		this.mContext = context;
		
	}
	
	public void unInit() {
		mContext = null;
	}
	
	//根据Intent操作数据，取出BaseDO信息
	public Fragment getFragment(Intent intent) {
		// Stays null, so the activity finishes, when the Intent is null or carries no data URL.
		SocialFragment pRet = null;

		if (intent != null) {
			String url = intent.getDataString();	
			
			//1. 解析出BaseDO
			BaseDO baseDO = getBaseDo(intent, url);
			
			//2.根据BaseDO设置ActionBar
			if (baseDO != null) {
				showActionBar(baseDO.isShowActionBar());
			}
			
			if (baseDO != null) {
				Bundle b = new Bundle();
				b.putSerializable("base", baseDO);
				pRet = SocialFragment.newInstance(b);
			}
		}
		
		mCurrentFragment = pRet;
		return pRet;
	}
	
	//页面开始加载，直接更新SocialFragment中的容器数据
	public void onPageStarted(String url) {
		//1. 获取页面的信息
		BaseDO baseDO = getBaseDo(null, url);
	
		//2.设置ActionBar
		showActionBar(baseDO.isShowActionBar());
		
		//3.更新SocialFragment
		mCurrentFragment.change(baseDO);
	}
	
	//用户点击返回键时调用，返回false表示由Activity继续处理
	public boolean onBackPressed() {
		return mCurrentFragment != null && mCurrentFragment.onBackPressed();
	}
	
	//捕获物理按键，如果成功了，则表示就没有缺省的处理逻辑了，则返回true
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mCurrentFragment != null && mCurrentFragment.onKeyDown(keyCode, event);
	}

	private BaseDO getBaseDo(Intent intent, String url) {
		BaseDO pRet = null;
		
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				SchemeType type = getSchemeType(uri);
				// getSchemeType returns only the three enum values, so every parsed URI takes one
				// of the two branches.
				switch (type) {
				case SchemeType_Http:
				case SchemeType_Https: {
					pRet = onSchemeHttp(intent, url);
				}
					break;

				case SchemeType_Headline: {
					pRet = onSchemeHeadline(intent, url);
				}
					break;

				default:
					break;
				}
			}
		}

		return pRet;
	}
	
	private SchemeType getSchemeType(Uri uri) {
		SchemeType pRet = SchemeType.SchemeType_Http;

		String scheme = uri.getScheme();
		if (!TextUtils.isEmpty(scheme)) {
			if (scheme.equalsIgnoreCase("http")) {
				pRet = SchemeType.SchemeType_Http;
			} else if (scheme.equalsIgnoreCase("https")) {
				pRet = SchemeType.SchemeType_Https;
			} else if (scheme.equalsIgnoreCase("headline")) {
				pRet = SchemeType.SchemeType_Headline;
			}
		}

		return pRet;
	}
	
	private BaseDO onSchemeHttp(Intent intent, String url) {
		BaseDO pRet;

		pRet = makeBaseDO(intent, url);

		return pRet;
	}
	
	//<schema>://{type}?s_type=<type>&s_params=<params>
	//s_type=detail 时，s_params 为要打开的url，其余type不带url
	private BaseDO onSchemeHeadline(Intent intent, String url){
		BaseDO pRet;
		
		String params = null;
		String type = null;
		String paramUrl = null;
		
		//1.解析URI
		Uri uri = Uri.parse(url);
		if (uri != null) {	
			type = uri.getQueryParameter(Scheme_Type_Key);
			params = uri.getQueryParameter(Scheme_Params_Key);
			
			if (!TextUtils.isEmpty(type)) {
				if (type.equalsIgnoreCase(Scheme_Type_Detail)) {
					paramUrl = params;	
				} 
			}
		}
		
		pRet = makeBaseDO(intent, paramUrl);
		
		return pRet;
	}
	
	//将所有的信息集合在一起，产生业务层面上相关的BaseDO
	private BaseDO makeBaseDO(Intent intent, String url) {
		BaseDO pRet = new BaseDO();
		
		pRet.setUrl(url);
		
		FragmentType type = getType(url);
		
		long feedId = getFeedId(intent, url);
		
		// Every branch sets the feed id; they differ only in the two bar flags.
		switch (type) {
		case FragmentType_Title_SocialBar: {
			pRet.setShowActionBar(true);
			pRet.setShowSocialBar(true);
			pRet.setFeedId(feedId);
		}
			break;

		case FragmentType_Title_NoSocialBar: {
			pRet.setShowActionBar(true);
			pRet.setShowSocialBar(false);
			pRet.setFeedId(feedId);
		}
			break;

		case FragmentType_NoTitle_SocialBar: {
			pRet.setShowActionBar(false);
			pRet.setShowSocialBar(true);
			pRet.setFeedId(feedId);
		}
			break;

		case FragmentType_NoTitle_NoSocialBar: {
			pRet.setShowActionBar(false);
			pRet.setShowSocialBar(false);
			pRet.setFeedId(feedId);
		}
			break;

		
		default:
			break;
		}
		
		return pRet;
	}
	
	//1.默认标题栏和底部栏都是打开的
	//2.标题栏的控制可以通过urlParam __noTitle=true来控制隐藏
	//3.底部栏的控制可以通过urlParam  __noBottomBar=true来控制隐藏
	private FragmentType getType(String url) {
		// An empty URL, such as a headline link whose s_type is not detail, gets a title bar but
		// no social bar, unlike a parsed URL without flags, which shows both.
		FragmentType pRet = FragmentType.FragmentType_Title_NoSocialBar; // 兜底的默认值

		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				pRet = getTypeFromUri(uri);
			}
		} else {
			pRet = FragmentType.FragmentType_Title_NoSocialBar;
		}

		return pRet;
	}
	
	private FragmentType getTypeFromUri(Uri uri) {
		FragmentType pRet;
		
		boolean bSocialBar = isHasSocialBar(uri);
		boolean bTitle = isHasTitle(uri);
		if (bTitle) {
			if (bSocialBar) {
				pRet = FragmentType.FragmentType_Title_SocialBar;
			} else {
				pRet = FragmentType.FragmentType_Title_NoSocialBar;
			}
		} else {
			if (bSocialBar) {
				pRet = FragmentType.FragmentType_NoTitle_SocialBar;
			} else {
				pRet = FragmentType.FragmentType_NoTitle_NoSocialBar;
			}
		}
		
		return pRet;
	}
	
	
	
	//传递自定义的变量<urlencode parameter>&__noBottomBar=true(false)
	// true 表示不带底部控制栏，缺省或false 带底部控制栏
	private boolean isHasSocialBar(Uri uri) {
		boolean bRet = true;

		String hasNoSocialBar = uri.getQueryParameter("__noBottomBar");
		// Boolean.parseBoolean ignores case, so TRUE also hides the bar; any other value, such as
		// "1" or "yes", leaves it shown.
		if (!TextUtils.isEmpty(hasNoSocialBar)
				&& Boolean.parseBoolean(hasNoSocialBar)) {
			bRet = false;
		} else {
			bRet = true;
		}

		return bRet;
	}
	
	//传递自定义的变量<urlencode parameter>&__noTitle=true(false)
	// true 表示隐藏标题栏，缺省或false 带标题栏
	private boolean isHasTitle(Uri uri) {
		boolean bRet = true;
		
		String has = uri.getQueryParameter("__noTitle");
		if (!TextUtils.isEmpty(has)
				&& Boolean.parseBoolean(has)) {
			bRet = false;
		} else {
			bRet = true;
		}
		
		return bRet;
	}
	
	
	private long getFeedId(Intent intent, String url) {
		long pRet = -1;
		
		long intentFeedId = -1;
		intentFeedId = getFeedIdFromIntent(intent);
		
		// -1 doubles as the absent marker, so an Intent extra of exactly -1 also falls through to
		// the URL.
		if (intentFeedId == -1) {
			pRet = getFeedIdFromUrl(url);
		} else {
			pRet = intentFeedId;
		}
	
		return pRet;
	}
	
	//从url的参数中获取feedId，如果是非法数据，则返回值为-1
	private long getFeedIdFromUrl(String url) {
		long pRet = -1;
		
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String str = uri.getQueryParameter("feedId");
				
				if (!TextUtils.isEmpty(str)) {
					try {
						// Example: feedId=123 gives 123; feedId=abc, or a number beyond the long
						// range, throws and gives -1.
						pRet = Long.valueOf(str);
					} catch (NumberFormatException e) {
						pRet = -1;
					}
				}
			}
		}
		
		return pRet;
	}
	
	//先从intent中获取相关数据，有的通过Intent传递，有的通过parameter传递
	private long getFeedIdFromIntent(Intent intent) {
		long pRet = -1;
		
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				pRet = bundle.getLong("feedId", -1L);
			}
		}
		
		return pRet;
	}
	
	//隐藏和显示ActionBar，用于页面跳转的时候动态调整
	private void showActionBar(boolean bShow) {
		// Does nothing before init, after unInit, or when the context is not a BrowserActivity.
		if (mContext != null) {
			if (mContext instanceof BrowserActivity) {
				BrowserActivity activity = (BrowserActivity)mContext;
				if (activity != null) {
					activity.showActionBar(bShow);
				}
			}
		}
	}
	
}
