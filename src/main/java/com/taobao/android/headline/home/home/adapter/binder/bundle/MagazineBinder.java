/*
 * Renders a magazine collection row: a title above a horizontally scrolling inner list of
 * magazines. The binder inflates the layout and creates one holder per row. Each bind checks the
 * holder type and runs the base binding. The holder then copies the parent's ids into the
 * sub-feeds and pushes them, with the row's position, into its inner MagazineAdapter.
 */
package com.taobao.android.headline.home.home.adapter.binder.bundle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.ExtendInfo;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.binder.bundle.magazine.MagazineAdapter;
import com.taobao.android.headline.home.home.adapter.binder.common.AbstractFeedViewBinder;

/**
 * 杂志集合
 */
public class MagazineBinder extends AbstractFeedViewBinder<MagazineBinder.MagazineViewHolder> {


    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_magazine;
    }

    @Override
    protected MagazineViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new MagazineViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // Rejects any other holder type with IllegalArgumentException before any binding work is
        // done.
        if (!(holder instanceof MagazineViewHolder)) {
            throw new IllegalArgumentException("holder is not a CityImageViewHolder." + holder);
        }

        super.bindView(data, holder, position);
        ((MagazineViewHolder) holder).bindView(data, position);
    }

    public static class MagazineViewHolder extends RecyclerView.ViewHolder {
        //杂志集合标题
        private TextView name;
        //杂志集合
        private RecyclerView recyclerView;

        /**
         * Builds the horizontal inner list once per holder with an empty adapter; each bind swaps
         * that adapter's data, or sets a fresh empty adapter when there are no sub-feeds.
         */
        public MagazineViewHolder(View itemView, int columnId) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_feed_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_special_issue_set);
            final RecyclerView.Adapter adapter = new MagazineAdapter(null);
            // Horizontal and not reversed, so index 0 is the leftmost magazine; bindView scrolls
            // back to it on each rebind.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Tells the inner list that adapter changes do not alter its own size, which suits the
            // full-data swaps done in bindView.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }

        void bindView(Feed feed, int position) {
            // feed is dereferenced without a null check, so callers must pass a non-null feed.
            name.setText(feed.title);
            // Without subFeeds the inner list is emptied so a reused holder shows nothing stale.
            if (feed.subFeeds != null) {
                // Runs before the data reaches the adapter so every sub-feed already carries
                // magazine and theme ids when its item binds.
                initSubFeeds(feed);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof MagazineAdapter) {
                    ((MagazineAdapter) adapter).updateData(feed.subFeeds, position);
                    // Resets the scroll because a recycled holder may still be scrolled from the
                    // row it showed before.
                    recyclerView.scrollToPosition(0);
                }
            } else {
                recyclerView.setAdapter(new MagazineAdapter(null));
            }
        }

        /**
         * 初始化subFeeds特殊数据
         */
        private void initSubFeeds(Feed feed){
            // Acts only when the parent has extendInfo, since that is where the inherited ids come
            // from; the sub-feed objects are changed in place.
            if (feed != null && feed.subFeeds != null && feed.extendInfo != null){
                for (Feed f : feed.subFeeds){
                    if (f.extendInfo == null){
                        f.extendInfo = new ExtendInfo();
                    }
                    // Ids of zero or below count as unset and take the parent's value; for
                    // example, a sub-feed with magazineId 7 keeps 7, while one with 0 under a
                    // parent with 12 becomes 12.
                    if (f.extendInfo.magazineId <= 0){
                        f.extendInfo.magazineId = feed.extendInfo.magazineId;
                    }
                    if (f.extendInfo.themeId <= 0){
                        f.extendInfo.themeId = feed.extendInfo.themeId;
                    }
                }
            }
        }
    }
}
