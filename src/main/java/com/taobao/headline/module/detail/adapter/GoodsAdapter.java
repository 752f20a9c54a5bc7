/*
 * Supplies a list view with one header row followed by one row for each ItemDetail array in the
 * list. Position 0 gets a freshly inflated header layout. Later positions are shifted back by the
 * header count to index the list. They reuse a recycled row unless it is null or an ImageView, and
 * hand binding to the holder kept in the row's tag, which shares the adapter's image binder.
 */
package com.taobao.headline.module.detail.adapter;

import android.content.Context;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.taobao.headline.b;
import com.taobao.headline.bean.ItemDetail;
import com.taobao.headline.module.detail.viewholder.IViewHolder;
import com.taobao.headline.module.detail.viewholder.a;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private List<ItemDetail[]> mItemList;
    private Context mContext;
    private int mHeaderResId = b.e.headline_bar_detail_baobei_header;
    /**
     * Rows placed before the list data: getCount adds it and getItem/getView subtract it, so three
     * arrays give four rows and row 1 maps to index 0.
     */
    private int mHeaderCount = 1;
    private ImagePoolBinder mBinder;

    public GoodsAdapter(Context context, ImagePoolBinder binder, List<ItemDetail[]> list) {
        mContext = context;
        mItemList = list;
        mBinder = binder;
    }

    @Override
    public int getCount() {
        return mItemList.size() + mHeaderCount;
    }

    @Override
    public Object getItem(int position) {
        // The header position returns a boxed 0 rather than list data.
        return (position == 0 ? Integer.valueOf(0) : mItemList.get(position - mHeaderCount));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header is inflated anew on each call and never reuses convertView.
            convertView = getHeader();
        } else {
            // A null or ImageView recycled view is replaced by a new row whose tag carries a new
            // holder; otherwise the tag set here earlier is read back.
            if (convertView == null || convertView instanceof ImageView) {
                convertView = LayoutInflater.from(mContext).inflate(b.e.headline_item_detail_hotgoods, null);
                convertView.setTag(new a(convertView, mBinder));
            }
            IViewHolder holder = (IViewHolder) convertView.getTag();
            holder.bindView(mItemList.get(position - mHeaderCount), convertView, position);
        }
        return convertView;
    }

    private View getHeader(){
        return LayoutInflater.from(mContext).inflate(mHeaderResId, null);
    }
}
