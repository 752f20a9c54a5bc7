/*
 * Static helpers that narrow generic RecyclerView holders and TListData items to the concrete hot,
 * common, my and recommend types. Each returns null, rather than throwing, when the object is null
 * or of another type, so callers must check for null instead of catching ClassCastException.
 * Another pair of helpers finds an AutoScaleSimpleDraweeView by id inside a view and loads a URL
 * string into it, and one more packs four ints into an array. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.taobao.headline.tab.focus.util;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.AutoScaleSimpleDraweeView;
import com.taobao.android.baseui.fragment.listview.TListData;
import com.taobao.headline.tab.focus.home.holder.TListCommonHolder;
import com.taobao.headline.tab.focus.home.holder.TListHotHolder;
import com.taobao.headline.tab.focus.home.listdata.HotListData;
import com.taobao.headline.tab.focus.home.listdata.MyListData;
import com.taobao.headline.tab.focus.home.listdata.RecommendListData;

public class FocusUtil {

    public static TListHotHolder getTListHotHolder(RecyclerView.ViewHolder viewHolder) {

        TListHotHolder pRet = null;

        if (viewHolder != null && viewHolder instanceof TListHotHolder) {
            pRet = (TListHotHolder) viewHolder;
        }

        return pRet;
    }

    public static TListCommonHolder getTListCommonHolder(RecyclerView.ViewHolder viewHolder)  {

        TListCommonHolder pRet = null;

        if (viewHolder != null && viewHolder instanceof TListCommonHolder) {
            pRet = (TListCommonHolder) viewHolder;
        }

        return pRet;
    }

    public static HotListData getHotListData(TListData listData)  {

        HotListData pRet = null;

        if (listData != null && listData instanceof HotListData) {
            pRet = (HotListData) listData;
        }

        return pRet;
    }

    public static MyListData getMyListData(TListData listData)  {

        MyListData pRet = null;

        if (listData != null && listData instanceof MyListData) {
            pRet = (MyListData) listData;
        }

        return pRet;
    }

    public static RecommendListData getRecommendData(TListData listData)  {

        RecommendListData pRet = null;

        if (listData != null && listData instanceof RecommendListData) {
            pRet = (RecommendListData) listData;
        }

        return pRet;
    }

    public static void setAutoScaleSimpleDraweeViewFromId(View view,int viewId, String url) {

        AutoScaleSimpleDraweeView image = getAutoScaleSimpleDraweeViewFromId(view,viewId);

        // A null or empty URL, or a view that is missing, leaves the image unchanged rather than
        // clearing it.
        if (image != null && !TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);

            if (uri != null) {
                image.setImageURI(uri);
            }
        }
    }

    public static AutoScaleSimpleDraweeView getAutoScaleSimpleDraweeViewFromId(View view, int viewId) {

        AutoScaleSimpleDraweeView pRet = null;

        if (view != null) {
            // findViewById returns null when no descendant has this id, but the cast throws
            // ClassCastException if the view found is of another class.
            pRet = (AutoScaleSimpleDraweeView) view.findViewById(viewId);
        }

        return pRet;
    }

    /**
     * Returns a new array in argument order, so (1, 2, 3, 4) gives {1, 2, 3, 4}.
     */
    public static int[] mergeIntToArray(int id1, int id2, int id3, int id4) {

        return new int[]{id1,id2,id3,id4};
    }
}
