/*
 * Binds a list of Feed items to RecyclerView cells that show a resized image and a shortened
 * title, and open the feed's detail URL on tap. Callers fill the backing list through clear and
 * add, then notify the adapter themselves, because neither method triggers a refresh. The cell's
 * position sets its edge decoration: the first cell shows a left spacer, and the last cell swaps
 * its right spacer for a split view.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed.mysubscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.model.base.Feed;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeAdapter extends RecyclerView.Adapter {
    private List<Feed> mData = new ArrayList<Feed>();

    public void clear() {
        mData.clear();
    }

    /**
     * A null list is ignored. Items are appended after the existing ones, with no duplicate check.
     */
    public void add(List<Feed> feeds) {
        if(feeds != null) {
            mData.addAll(feeds);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UIUtil.inflaterViewFromRes(parent.getContext(), R.layout.item_my_subscribe_subfeed, null);
        return new MySubHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Feed feed = mData.get(position);

        // Asks for a 300x300, quality Q75 variant of the feed image URL before binding it.
        String imageUrl = ImageUtil.adjustImageQuality(feed.imageUrl, "300x300", ImageUtil.Quality.Q75);
        ViewBinderHelper.setAutoScaleSimpleDraweeViewFromId(holder.itemView, R.id.my_subscribe_image, imageUrl);
        // The title is passed with a length of 5 and a "..." suffix.
        UIUtil.setTextViewTextFromIdWithLength(holder.itemView, R.id.my_subscribe_title, feed.title, 5, "...");
        // The listener captures the feed bound here, and rebinding a recycled holder installs a
        // new one, so a tap follows the item currently shown.
        UIUtil.setOnClickListener(holder.itemView,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.itemView != null) {
                    NavHelper.nav(holder.itemView.getContext(), feed.detailUrl);
                }
            }
        });
        
        boolean isLast = false;
        boolean isFirst = false;
        // With a single item, position 0 is both first and last, so that cell shows the left view
        // and the split and hides the right view.
        if(position == getItemCount() - 1) {
            isLast = true;
        }
        if(position == 0) {
            isFirst = true;
        }

        UIUtil.setViewVisibleFromId(holder.itemView, R.id.right_view, !isLast);
        UIUtil.setViewVisibleFromId(holder.itemView, R.id.right_split, isLast);
        UIUtil.setViewVisibleFromId(holder.itemView, R.id.left_view, isFirst);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MySubHolder extends RecyclerView.ViewHolder {
        public MySubHolder(View itemView) {
            super(itemView);
        }
    }
}
