/*
 * Shows subscribed feeds, each with an image and a shortened title, and navigates to a feed's
 * detail URL when its row is tapped. Data sits in an internal list that clear and add change
 * without notifying, so the caller must refresh the adapter afterwards. Binding also toggles edge
 * views by position.
 */
package com.taobao.android.headline.home.home.adapter.mysubscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeAdapter extends RecyclerView.Adapter {
    private List<Feed> mData = new ArrayList<Feed>();

    public void clear() {
        mData.clear();
    }

    /**
     * A null result is ignored; otherwise the feeds are appended after the existing ones.
     */
    public void add(List<Feed> result) {
        if (result != null) {
            mData.addAll(result);
        }
    }

    public class MySubHolder extends RecyclerView.ViewHolder {

        public MySubHolder(View convertView) {
            super(convertView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView   = UIUtil.inflaterViewFromRes(parent.getContext(), R.layout.item_my_subscribe_subfeed, null);
        return new MySubHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Feed feed    = mData.get(position);
        // The image URL is requested at 300x300 and quality Q75.
        final String imageUrl=ImageUtil.adjustImageQuality(feed.imageUrl,"300x300", ImageUtil.Quality.Q75);
        UIUtil.setAnyImageViewFromId(holder.itemView, R.id.my_subscribe_image, imageUrl);
        // Passes a length limit of 5 and the suffix "..." for the title.
        UIUtil.setTextViewTextFromIdWithLength(holder.itemView, R.id.my_subscribe_title, feed.title, 5, "...");

        // A new listener is set on each bind so it captures this row's feed.
        UIUtil.setOnClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.itemView != null) {
                    NavHelper.nav(holder.itemView.getContext(), feed.detailUrl);
                }
            }
        });
        boolean lastOne  = (position == (getItemCount() - 1)) ? true : false;
        boolean firstOne = (position == 0) ? true : false;

        // The last row hides right_view and shows right_split, and only the first row shows
        // left_view. With one item both cases hold, so that row shows left_view and right_split.
        UIUtil.setViewVisibleFromId(holder.itemView, R.id.right_view, !lastOne);
        UIUtil.setViewVisibleFromId(holder.itemView, R.id.right_split, lastOne);
        UIUtil.setViewVisibleFromId(holder.itemView, R.id.left_view, firstOne);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
