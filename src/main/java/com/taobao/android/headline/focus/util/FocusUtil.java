/*
 * Gathers small null-tolerant helpers for the focus home list. It offers downcasts from TListData
 * to the hot, followed and recommended list data types, downcasts of RecyclerView holders, and
 * image loading into an AnyImageView found by id. Each instanceof-guarded helper returns null
 * instead of throwing when the input is null or of another type, so callers test for null rather
 * than catch ClassCastException.
 */
package com.taobao.android.headline.focus.util;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.focus.home.holder.TListCommonHolder;
import com.taobao.android.headline.focus.home.holder.TListHotHolder;
import com.taobao.android.headline.focus.home.listdata.HotListData;
import com.taobao.android.headline.focus.home.listdata.MyListData;
import com.taobao.android.headline.focus.home.listdata.RecommendListData;

/**
 * 作用：关注首页相关的util工具类
 */
public class FocusUtil {

    /**
     * 得到热点分类的基本数据
     */
    public static HotListData getHotListData(TListData listData) {
        HotListData pRet = null;
        // instanceof is already false for null, so the null test only makes the intent explicit.
        // Subclasses of HotListData also pass.
        if (null != listData && listData instanceof HotListData) {
            pRet = (HotListData) listData;
        }
        return pRet;
    }

    /**
     * 得到我的关注分类的基本数据
     */
    public static MyListData getMyListData(TListData listData) {
        MyListData pRet = null;
        if (null != listData && listData instanceof MyListData) {
            pRet = (MyListData) listData;
        }
        return pRet;
    }

    /**
     * 得到推荐分类的基本数据
     */
    public static RecommendListData getRecommendData(TListData listData) {
        RecommendListData pRet = null;
        if (null != listData && listData instanceof RecommendListData) {
            pRet = (RecommendListData) listData;
        }
        return pRet;
    }

    /**
     * 根据id找到AnyImageView并加载图片地址
     */
    public static void setAnyImageViewFromId(View rootView, int id, String url) {
        AnyImageView image = getAnyImageViewFromId(rootView, id);
        // A null or empty url skips loading, leaving whatever image the view already shows. A
        // missing view is skipped the same way.
        if (null != image && !TextUtils.isEmpty(url)) {
            Uri pUri = Uri.parse(url);
            if (null != pUri) {
                ImageLoaderSupport.instance().loadImage(image, pUri);
            }
        }
    }

    /**
     * 从根View里面得到AnyImageView
     */
    public static AnyImageView getAnyImageViewFromId(View rootView, int id) {
        AnyImageView pRet = null;
        if (null != rootView) {
            // Unlike the instanceof-guarded helpers, this cast throws ClassCastException if the id
            // belongs to a view of another type. An id not found under rootView yields null.
            pRet = (AnyImageView) rootView.findViewById(id);
        }
        return pRet;
    }

    /**
     * 合并4个id为数组
     */
    public static int[] mergeIntToArray(int id1, int id2, int id3, int id4) {
        // Keeps argument order: mergeIntToArray(a, b, c, d) gives {a, b, c, d}, always of length
        // 4.
        return new int[]{id1, id2, id3, id4};
    }

    /**
     * 得到热点的ViewHolder
     */
    public static TListHotHolder getTListHotHolder(RecyclerView.ViewHolder holder) {
        TListHotHolder pRet = null;
        // A null holder or one of an unrelated type gives null, so callers can try each holder
        // kind in turn.
        if (null != holder && holder instanceof TListHotHolder) {
            pRet = (TListHotHolder) holder;
        }
        return pRet;
    }

    /**
     * 得到普通的基本ViewHolder
     */
    public static TListCommonHolder getTListCommonHolder(RecyclerView.ViewHolder holder) {
        TListCommonHolder pRet = null;
        // Same pattern as the hot holder lookup: no exception, just null when the holder does not
        // match.
        if (null != holder && holder instanceof TListCommonHolder) {
            pRet = (TListCommonHolder) holder;
        }
        return pRet;
    }

}
