/*
 * Binds a row that shows a title, a horizontal list of the feed's subFeeds and an "all" area that
 * navigates to the feed's detailUrl. bindView reuses the nested RecyclerView's existing
 * MySubscribeAdapter when there is one, refills it, and resets the layout manager on every bind.
 * initViewState is empty, so the read flag never changes how this row looks.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.viewholder.feed.mysubscribe.MySubscribeAdapter;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.model.base.Feed;

public class MySubscribeBinder extends AbstractFeedViewBinder<MySubscribeBinder.MySubscribeViewHolder> {

    public MySubscribeBinder(int columnId) {
        super(columnId);
    }
    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_my_subscribe_feed;
    }

    @Override
    protected MySubscribeViewHolder createHolderImpl(View v, ViewGroup parent) {
        return new MySubscribeViewHolder(v, columnId);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // The type check runs before super.bindView, so a wrong holder throws
        // IllegalArgumentException before any binding.
        if (!(holder instanceof MySubscribeViewHolder)) {
            throw new IllegalArgumentException("holder is not a MySubscribeViewHolder." + holder);
        }
        super.bindView(data, holder, position);
        ((MySubscribeViewHolder) holder).bindView(data);
    }

    public static class MySubscribeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mySubAllLayout;
        TextView mySubTitleTv;
        FeedDetailClick detailClick;

        public MySubscribeViewHolder(View itemView, int columnId) {
            super(itemView);
            detailClick = new FeedDetailClick(columnId);
            mySubTitleTv = (TextView) itemView.findViewById(R.id.title_my_subscribe);
            mySubAllLayout = (LinearLayout) itemView.findViewById(R.id.my_subscribe_all);
        }

        public void bindView(final Feed feed) {
            mySubTitleTv.setText(feed.title);
            RecyclerView recyclerView = UIUtil.getRecyclerViewFromId(itemView, R.id.my_subscribe_list);

            // A new listener is set on every bind and captures the final feed parameter, so a
            // recycled holder navigates to the feed it now shows.
            mySubAllLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavHelper.nav(mySubAllLayout.getContext(), feed.detailUrl);
                        }
                    });

            MySubscribeAdapter adapter = null;
            RecyclerView.Adapter oAdapter = recyclerView.getAdapter();
            // An adapter already attached to this nested list is reused; any other adapter type,
            // or none, leads to a new MySubscribeAdapter.
            if (oAdapter != null && oAdapter instanceof MySubscribeAdapter) {
                adapter = (MySubscribeAdapter) oAdapter;
            }
            if (adapter == null) {
                adapter = new MySubscribeAdapter();
            }
            // Clearing first keeps subFeeds from a previously bound feed out of the reused
            // adapter.
            adapter.clear();
            adapter.add(feed.subFeeds);
            recyclerView.setAdapter(adapter);
            // A new horizontal LinearLayoutManager is created and attached on each bind, replacing
            // whichever one was there.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter.notifyDataSetChanged();
        }
    }
}
