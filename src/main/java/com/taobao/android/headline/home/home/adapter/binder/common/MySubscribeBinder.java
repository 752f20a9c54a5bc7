/*
 * Binds the "my subscriptions" feed card: a title, an "all" entry that opens the feed's detail URL
 * and logs a click, and a nested horizontal list of the feed's sub-feeds. The binder supplies the
 * layout and creates the holder. Its bindView checks the holder type, runs the base bindView, then
 * passes the feed to the holder. On every bind the holder refills a reused or new
 * MySubscribeAdapter.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.mysubscribe.MySubscribeAdapter;

public class MySubscribeBinder extends AbstractFeedViewBinder<MySubscribeBinder.MySubscribeViewHolder> {
    /**
     * Left empty: this card has no read or unread styling to apply.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_my_subscribe_feed;
    }

    @Override
    protected MySubscribeViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new MySubscribeViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
        // A holder of any other type means the binder was paired with the wrong view type, so it
        // fails at once instead of casting. The base bindView runs before the holder fills its own
        // views.
        if (!(viewHolder instanceof MySubscribeViewHolder)) {
            throw new IllegalArgumentException("holder is not a MySubscribeViewHolder." + viewHolder);
        }

        super.bindView(feed, viewHolder, position);
        ((MySubscribeViewHolder) viewHolder).bindView(feed);
    }

    public static class MySubscribeViewHolder extends RecyclerView.ViewHolder {
        TextView mySubTitleTv;
        LinearLayout mySubAllLayout;
        FeedDetailClick detailClick;

        public MySubscribeViewHolder(final View itemView, int columnId) {
            super(itemView);

            mySubTitleTv = itemView.findViewById(R.id.title_my_subscribe);
            mySubAllLayout = itemView.findViewById(R.id.my_subscribe_all);
        }

        public void bindView(final Feed feed){
            mySubTitleTv.setText(feed.title);
            RecyclerView recyclerView = UIUtil.getRecyclerViewFromId(itemView, R.id.my_subscribe_list);
            // The listener is replaced on every bind and captures the feed passed in. A recycled
            // holder therefore always opens the currently bound feed's detailUrl.
            mySubAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.nav(mySubAllLayout.getContext(), feed.detailUrl);
                    TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-MyAccount");
                }
            });

            // A recycled holder's nested list already carries a MySubscribeAdapter, and that
            // adapter is reused; only a list without one gets a new adapter.
            MySubscribeAdapter myAdapter = null;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if(adapter != null && adapter instanceof MySubscribeAdapter){
                myAdapter = (MySubscribeAdapter) adapter;
            }
            if(myAdapter == null){
                myAdapter = new MySubscribeAdapter();

            }

            // Clearing before adding keeps sub-feeds from an earlier bind from piling up in a
            // reused adapter.
            myAdapter.clear();
            myAdapter.add(feed.subFeeds);
            recyclerView.setAdapter(myAdapter);

            // A new horizontal LinearLayoutManager is installed on every bind, replacing any the
            // list already had.
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            myAdapter.notifyDataSetChanged();
        }
    }

}
