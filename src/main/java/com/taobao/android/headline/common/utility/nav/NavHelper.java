/*
 * Builds navigation URIs and hands them to the Nav router, optionally adding flag query parameters
 * that ask the target page to hide its title, bottom bar or menu item. The flags are appended with
 * Uri.Builder, so any existing query string is kept and the flags follow it. Each method does
 * nothing when the URL or id is empty.
 */
package com.taobao.android.headline.common.utility.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

public class NavHelper {

    /**
     * Ends with "feedId=", so navNewsDetail appends the item id directly after it.
     */
    public static final String URL_DETAIL = "http://wapp.wapa.taobao.com/headlines/app-detail-text.html?feedId=";
    public static final String URL_VIDEO_DETAIL = "http://h5.m.taobao.com/headlines/videoDetail.htm";
    public static final String URL_MSG_BOX = "http://h5.m.taobao.com/headline/messagebox.htm";

    /**
     * Query parameter names; each flag is only added with the value "true", never with "false".
     */
    public final static String Title_Type_Param = "__noTitle";
    public final static String SocialBar_Type_Param = "__noBottomBar";
    public final static String MenuItem_Type_Param = "__noMenuItem";

    public final static String SocialBar_Type_True = "true";
    public final static String SocialBar_Type_False = "false";

    public static void nav(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Nav.from(context).toUri(url);
        }
    }

    /**
     *  navNoSocialBar(context, "http://detail");
     */
    public static void navNoSocialBar(Context context, String navUrl) {
        if (!TextUtils.isEmpty(navUrl)) {
            Uri.Builder builder = Uri.parse(navUrl).buildUpon();
            builder.appendQueryParameter(SocialBar_Type_Param, SocialBar_Type_True);
            builder.appendQueryParameter(MenuItem_Type_Param, "true");

            Uri uri = builder.build();

            Nav.from(context).toUri(uri);
        }
    }

    /**
     * Unlike the two-argument form, this adds only the bottom-bar flag and passes bundle to the
     * target as extras.
     */
    public static void navNoSocialBar(Context context, Bundle bundle, String navUrl) {
        if (!TextUtils.isEmpty(navUrl)) {
            Uri.Builder builder = Uri.parse(navUrl).buildUpon();
            builder.appendQueryParameter(SocialBar_Type_Param, SocialBar_Type_True);

            Uri uri = builder.build();

            Nav.from(context)
                    .withExtras(bundle)
                    .toUri(uri);
        }
    }

    /**
     *
     * @param bNoTitle true : add query param __noTitle
     * @param bNoSocialData true: add query param __noBottomBar
     * @param bNoMenuBar true: add query param __noMenuItem
     */
    public static void nav(Context context, Bundle bundle, String url, boolean bNoTitle, boolean bNoSocialData, boolean bNoMenuBar) {
        // Only this overload also checks context for null; flags are appended in the order title,
        // bottom bar, menu item.
        if (!TextUtils.isEmpty(url) && (null != context)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            if (null != builder) {
                if (bNoTitle) {
                    builder.appendQueryParameter(Title_Type_Param, "true");
                }

                if (bNoSocialData) {
                    builder.appendQueryParameter(SocialBar_Type_Param, SocialBar_Type_True);
                }

                if (bNoMenuBar) {
                    builder.appendQueryParameter(MenuItem_Type_Param,"true");
                }

                Uri uri = builder.build();

                Nav.from(context)
                        .withExtras(bundle)
                        .toUri(uri);

            }
        }
    }

    /**
     * itemId is concatenated without URL encoding, e.g. "123" gives the detail URL ending
     * "feedId=123".
     */
    public static void navNewsDetail(Context context, String itemId) {
        if(!TextUtils.isEmpty(itemId)){
            String url = URL_DETAIL + itemId;

            Nav.from(context).toUri(url);
        }
    }
}
