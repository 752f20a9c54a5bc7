/*
 * Supplies a RecyclerView from a list of feeds and picks a cover or a normal issue layout for each
 * item. onCreateViewHolder builds the matching BaseHolder subclass. onBindViewHolder passes that
 * holder the feed, its index, the stored binder position and a last-row flag. updateData replaces
 * the list and the binder position together and then refreshes the whole view.
 */
package com.taobao.android.headline.home.home.adapter.binder.common.issue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;

import java.util.List;

/**
 * 专刊集合adapter
 */
public class SpecialIssueAdapter extends RecyclerView.Adapter {
    public static final int SPECIAL_ISSUE = 0;
    public static final int COVER = 1;
    private List<Feed> feeds;
    private int binderPosition;

    /**
     * A null list leaves feeds null, which getItemCount reports as zero items.
     */
    public SpecialIssueAdapter(List<Feed> feeds) {
        if (feeds != null) {
            this.feeds = feeds;
        }
    }

    public void updateData(List<Feed> feeds, int binderPosition) {
        this.feeds = feeds;
        this.binderPosition = binderPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a non-null feed whose extendInfo has termFlag set counts as a cover; every other
        // item uses the normal layout.
        if (feeds.get(position) != null && feeds.get(position).extendInfo != null && feeds.get(position).extendInfo.termFlag) {
            return COVER;
        }
        return SPECIAL_ISSUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        BaseHolder baseHolder;
        View real;
        switch (type) {
            case COVER:
                real = layoutInflater.inflate(R.layout.item_special_holder_cover, viewGroup, false);
                baseHolder = new CoverHolder(real);
                break;
            // Any type other than COVER inflates the normal layout.
            default:
                real = layoutInflater.inflate(R.layout.item_special_holder_normal, viewGroup, false);
                baseHolder = new SpecialIssueHolder(real);
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Feed item = feeds.get(position);
        if (holder instanceof BaseHolder) {
            BaseHolder baseHolder = (BaseHolder) holder;
            // With 4 items, only position 3 gets isLastPosition true.
            baseHolder.onBindViewHolder(item, position, binderPosition, getItemCount() != 0 && position == getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }
}
