/*
 * Turns a browser Intent into a SocialFragment and keeps that fragment as the current one.
 * getFragment parses the intent's data URL into a BaseDO holding the feed id and display flags
 * taken from query parameters, posts an action-bar event, and hands the BaseDO to the fragment as
 * its "base" argument. Each later page start reported by the fragment rebuilds a BaseDO from the
 * new URL alone, posts action-bar and menu events, and passes it to the fragment's change(). Back,
 * key and menu events are forwarded to the current fragment, and unInit detaches the listener and
 * drops the fragment and context.
 */
package com.taobao.android.headline.broswer.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.taobao.android.headline.broswer.fragment.ISocialFragmentListener;
import com.taobao.android.headline.broswer.fragment.SocialFragment;
import com.taobao.android.headline.broswer.fragment.eventbus.ShowActionBarEvent;
import com.taobao.android.headline.broswer.fragment.eventbus.ShowMenuItemEvent;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;

/**
 * Fragment工厂类
 * 创建对应的Fragment
 */
public class FragmentFactory {
    private static final String Scheme_Params_Key = "s_params";
    private static final String Scheme_Type_Key = "s_type";
    private static final String Scheme_Type_Detail = "detail";

    /**
     * Fragment returned by the last getFragment call, or null if that call built none; it receives
     * forwarded events and page-start updates.
     */
    private SocialFragment mCurrentFragment;
    /**
     * Feed id of the BaseDO built in getFragment; page starts do not change it.
     */
    private long feedId;

    private Context mContext;

    /**
     * Combination of action bar (Title) and social bar chosen in getType; makeBaseDO maps it onto
     * the two BaseDO flags.
     */
    private enum FragmentType {
        FragmentType_Title_SocialBar,
        FragmentType_Title_NoSocialBar,
        FragmentType_NoTitle_SocialBar,
        FragmentType_NoTitle_NoSocialBar
    }

    private enum SchemeType {
        SchemeType_Http,
        SchemeType_Https,
        SchemeType_Headline
    }

    /**
     * Called by the fragment on each page start. The intent is null here, so the feed id can come
     * only from the new URL's feedId parameter, and a page without one gets no menu item and the
     * default layout with a title but no social bar.
     */
    private ISocialFragmentListener socialFragmentListener = new ISocialFragmentListener() {
        public void onPageStarted(String url) {
            //重新刷新一遍
            BaseDO baseDO = getBaseDo(null, url);
            //初始化自身相关内容
            showActionBar(baseDO.isShowActionBar());
            showMenuItem(baseDO.isShowMenuItem());

            //更新FRAGMENT内容
            if (mCurrentFragment != null) {
                // SocialFragment.change does nothing but set its flag on the first call it gets,
                // and acts from the second call on.
                mCurrentFragment.change(baseDO);
            }
        }
    };

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Clearing the listener first stops the fragment from calling back into this factory after
     * teardown.
     */
    public void unInit() {
        if (mCurrentFragment != null) {
            mCurrentFragment.setListener(null);
            mCurrentFragment = null;
        }
        mContext = null;
    }

    /**
     * Returns null for a null intent or an empty data URL; mCurrentFragment is replaced in every
     * case, so a null result also drops the previous fragment.
     */
    public Fragment getFragment(Intent intent) {
        SocialFragment pRet = null;
        if (intent != null) {
            String url = intent.getDataString();
            BaseDO baseDO = getBaseDo(intent, url);
            if (baseDO != null) {
                feedId = baseDO.getFeedId();
                //初始化自身相关内容
                showActionBar(baseDO.isShowActionBar());

                // The key "base" is the one SocialFragment.onViewCreated reads back.
                Bundle b = new Bundle();
                b.putSerializable("base", baseDO);
                pRet = SocialFragment.newInstance(b);
                pRet.setListener(socialFragmentListener);
            }
        }
        mCurrentFragment = pRet;
        return pRet;
    }

    public boolean onBackPressed() {
        // False when no fragment exists; otherwise the fragment's own result.
        return mCurrentFragment != null && mCurrentFragment.onBackPressed();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mCurrentFragment != null && mCurrentFragment.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;
        if (mCurrentFragment != null) {
            bRet = mCurrentFragment.onOptionsItemSelected(item);
        }
        return bRet;
    }

    /* private methods */
    private BaseDO getBaseDo(Intent intent, String url) {
        // Returns null for an empty URL; otherwise getSchemeType only yields Http or Https, so the
        // URL always goes to onSchemeHttp.
        BaseDO baseDO = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                SchemeType type = getSchemeType(uri);
                switch (type) {
                    case SchemeType_Http:
                    case SchemeType_Https:
                        baseDO = onSchemeHttp(intent, url);
                        break;
                    default:
                        break;

                }
            }
        }
        return baseDO;
    }

    private SchemeType getSchemeType(Uri uri) {
        // An absent scheme or one other than http/https keeps this default and is handled as http;
        // matching ignores case, so "HTTPS" gives Https.
        SchemeType type = SchemeType.SchemeType_Http;
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.equalsIgnoreCase("http")) {
                type = SchemeType.SchemeType_Http;
            } else if (scheme.equalsIgnoreCase("https")) {
                type = SchemeType.SchemeType_Https;
            }
        }
        return type;
    }

    private BaseDO onSchemeHttp(Intent intent, String url) {
        return makeBaseDO(intent, url);
    }

    /**
     * The feed id is read here and again inside getType from the same intent and URL, so both
     * reads agree.
     */
    private BaseDO makeBaseDO(Intent intent,String url){
        long feedId = getFeedId(intent,url);
        BaseDO baseDO = new BaseDO();
        baseDO.setUrl(url);
        baseDO.setFeedId(feedId);
        // The menu item is shown only when a feed id was found and __noMenuItem is not "true".
        baseDO.setShowMenuItem(isHasMenuItem(url,feedId));
        FragmentType type = getType(intent,url);
        switch (type) {
            case FragmentType_Title_SocialBar:
                baseDO.setShowActionBar(true);
                baseDO.setShowSocialBar(true);
                break;
            case FragmentType_Title_NoSocialBar:
                baseDO.setShowActionBar(true);
                baseDO.setShowSocialBar(false);
                break;
            case FragmentType_NoTitle_SocialBar:
                baseDO.setShowActionBar(false);
                baseDO.setShowSocialBar(true);
                break;
            case FragmentType_NoTitle_NoSocialBar:
                baseDO.setShowActionBar(false);
                baseDO.setShowSocialBar(false);
                break;
            default:
                break;
        }
        return baseDO;
    }



    /**
     * Without a feed id (-1) the query flags are ignored and the page gets a title but no social
     * bar. Example: "?feedId=7&__noBottomBar=true" gives FragmentType_Title_NoSocialBar, while
     * "?feedId=7&__noTitle=TRUE" gives FragmentType_NoTitle_SocialBar.
     */
    private FragmentType getType(Intent intent,String url) {
        FragmentType type = FragmentType.FragmentType_Title_NoSocialBar;
        long feedId = getFeedId(intent,url);
        if (feedId != -1) {
            // If BaseUtil.urlToUri yields null, the default layout is kept.
            Uri uri = BaseUtil.urlToUri(url);
            if (uri != null) {
                type = getTypeFromUri(uri);
            }
        }
        return type;
    }

    private FragmentType getTypeFromUri(Uri uri) {
        FragmentType type = FragmentType.FragmentType_Title_NoSocialBar;
        boolean bSocialBar = isHasSocialBar(uri);
        boolean bTitle = isHasTitle(uri);
        if (bTitle) {
            if (bSocialBar) {
                type = FragmentType.FragmentType_Title_SocialBar;
            } else {
                type = FragmentType.FragmentType_Title_NoSocialBar;
            }
        } else {
            if (bSocialBar) {
                type = FragmentType.FragmentType_NoTitle_SocialBar;
            } else {
                type = FragmentType.FragmentType_NoTitle_NoSocialBar;
            }
        }
        return type;
    }

    private boolean isHasSocialBar(Uri uri) {
        // Defaults to shown; only a value Boolean.parseBoolean reads as true, which is "true" in
        // any case, hides the bar, so "1" or "yes" leave it shown.
        boolean bRet = true;
        String hasNoSocialBar = uri.getQueryParameter("__noBottomBar");
        if (!TextUtils.isEmpty(hasNoSocialBar) && Boolean.parseBoolean(hasNoSocialBar)) {
            bRet = false;
        }

        return bRet;
    }

    private boolean isHasTitle(Uri uri) {
        // Same rule as isHasSocialBar, applied to the __noTitle parameter.
        boolean bRet = true;
        String has = uri.getQueryParameter("__noTitle");
        if (!TextUtils.isEmpty(has) && Boolean.parseBoolean(has)) {
            bRet = false;
        }

        return bRet;
    }

    private boolean isHasMenuItem(String url, long feedId) {
        // Without a feed id (-1) the menu is hidden whatever __noMenuItem says.
        boolean bRet = true;
        if (feedId != -1) {
            Uri uri = BaseUtil.urlToUri(url);
            if (uri != null) {
                String has = uri.getQueryParameter("__noMenuItem");
                if (!TextUtils.isEmpty(has) && Boolean.parseBoolean(has)) {
                    bRet = false;
                }
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    private long getFeedId(Intent intent,String url) {
        // A positive intent extra wins. Bundle.getLong returns 0 for a missing key, so an intent
        // without a feedId extra falls through to the URL, and so does a null intent, which gives
        // -1. Example: no extra and the URL query "feedId= 42" give 42 after trimming.
        long feedId = getFeedIdFromIntent(intent);
        if (feedId <= 0) {
            feedId = getFeedIdFromUrl(url);
        }
        return feedId;
    }

    private long getFeedIdFromUrl(String url) {
        long feedId = -1;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String str = uri.getQueryParameter("feedId");
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // Any parse failure, such as "abc" or a value beyond the long range, is
                        // logged and leaves -1.
                        str = str.trim();
                        feedId = Long.valueOf(str);
                    } catch (Exception e) {
                        LogTimber.e("browser", "getFeedIdFromUrl valueOf failed str:" + str);
                    }
                }
            }
        }
        return feedId;
    }

    private long getFeedIdFromIntent(Intent intent) {
        long feedId = -1;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                feedId = bundle.getLong("feedId");
            }
        }
        return feedId;
    }

    private void showActionBar(boolean bShow) {
        // Both show helpers only post events through EventHelper; this class never touches the
        // action bar or menu directly.
        ShowActionBarEvent event = new ShowActionBarEvent();
        event.setShow(bShow);
        EventHelper.post(event);
    }

    private void showMenuItem(boolean bShow) {
        ShowMenuItemEvent event = new ShowMenuItemEvent();
        event.setShow(bShow);
        EventHelper.post(event);
    }

    /* public methods */

    public long getFeedId() {
        // Value stored by the last getFragment call that built a BaseDO, 0 before any such call.
        return feedId;
    }


}
