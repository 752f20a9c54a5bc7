/*
 * Adapter for the inner horizontal magazine list. It holds a replaceable list of sub-feeds and the
 * outer row's position, and binds each entry into a MagazineHolder. updateData swaps both and
 * refreshes the whole list, and a null list counts as zero items.
 */
package com.taobao.android.headline.home.home.adapter.binder.bundle.magazine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.binder.common.issue.BaseHolder;

import java.util.List;

/**
 * 杂志集合
 */
public class MagazineAdapter extends RecyclerView.Adapter {

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public static final int MAGAZINE = 1;
    private List<Feed> feeds;
    private int binderPosition;

    /**
     * A null argument leaves feeds null, which getItemCount reports as zero items.
     */
    public MagazineAdapter(List<Feed> feeds) {
        if (feeds != null) {
            this.feeds = feeds;
        }
    }

    public void updateData(List<Feed> feeds, int binderPosition) {
        this.feeds = feeds;
        this.binderPosition = binderPosition;
        // A full refresh, because the whole list is replaced rather than single items.
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return MAGAZINE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder stays null for any view type other than MAGAZINE, but getItemViewType only
        // ever returns MAGAZINE.
        BaseHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case MAGAZINE:
                View view = inflater.inflate(R.layout.item_magazine_holder_normal, viewGroup, false);
                holder = new MagazineHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Feed item = feeds.get(position);
        // isLast is true only for the final index; with 4 feeds, only position 3 gets true, and
        // MagazineHolder uses it to show the right divider.
        if (viewHolder instanceof BaseHolder) {
            ((BaseHolder) viewHolder).onBindViewHolder(item, position, binderPosition, (getItemCount() != 0) && (position == getItemCount() - 1));
        }
    }

    @Override
    public int getItemCount() {
        return (feeds == null ? 0 : feeds.size());
    }
}
