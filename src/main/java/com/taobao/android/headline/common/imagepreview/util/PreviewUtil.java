/*
 * Static helpers for the image preview: they find a RichImageView by id inside a container and set
 * its URL or listeners, decide whether an item's shop link should be shown, open that link, and
 * format the page counter text.
 */
package com.taobao.android.headline.common.imagepreview.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.taobao.android.headline.common.imagepreview.adapter.PreviewItem;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.ui.view.richimage.OnViewTapListener;
import com.taobao.android.headline.ui.view.richimage.RichImageView;

public class PreviewUtil {

    /**
     * Does nothing when the container or the view is missing; the URL goes through
     * BaseUtil.checkUrl before it is set. Returns -1 in every case, as the two listener setters
     * below do.
     */
    public static int setRichImageViewFromId(View container, int richImageViewId,
                                             String url) {
        int iRet = -1;
        if (container != null) {
            // The cast throws ClassCastException if the id belongs to a view of another type.
            RichImageView imageView = (RichImageView) container
                    .findViewById(richImageViewId);
            if (imageView != null) {
                url = BaseUtil.checkUrl(url);
                imageView.setPhotoUri(url);
            }
        }
        return iRet;
    }

    public static int setRichImageViewLoadListenerFromId(View container,
                                                         int richImageViewId, SimpleLoadingListener listener) {
        int iRet = -1;
        if (container != null) {
            RichImageView imageView = (RichImageView) container
                    .findViewById(richImageViewId);
            if (imageView != null) {
                imageView.setLoadingListener(listener);
            }
        }
        return iRet;
    }

    public static int setRichImageViewTapListenerFromId(View container,
                                                        int richImageViewId, OnViewTapListener listener) {
        int iRet = -1;
        if (container != null) {
            RichImageView imageView = (RichImageView) container
                    .findViewById(richImageViewId);
            if (imageView != null) {
                imageView.setOnViewTapListener(listener);
            }
        }
        return iRet;
    }

    /**
     * True only when the item exists, both link text and link URL are non-empty, and
     * BaseUtil.isUrlValid accepts the URL.
     */
    public static boolean isNeedShowShopUrl(PreviewItem imageItemData) {
        boolean bRet = false;
        if (imageItemData != null) {
            String linkText = imageItemData.getLinkText();
            String linkUrl = imageItemData.getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(linkText)) {
                bRet = BaseUtil.isUrlValid(linkUrl);
            }
        }
        return bRet;
    }

    /**
     * Does not check isNeedShowShopUrl itself; the link URL is passed to navigation as it is.
     */
    public static void go2ShopLink(Context context, PreviewItem itemData) {
        if (itemData != null) {
            String url = itemData.getLinkUrl();
            NavHelper.navNoSocialBar(context, url);
        }
    }

    /**
     * Position is 1-based: position 3 of 10 passes 3, 10 and "/" to BaseUtil.makeString, while
     * position 0, a count of 0 or position 11 of 10 yields null.
     */
    public static String makePageNum(int position, int mCount) {
        String strRet = null;
        if (position > 0 && mCount > 0 && position <= mCount) {
            strRet = BaseUtil.makeString(position, mCount, "/");
        }
        return strRet;
    }

}
