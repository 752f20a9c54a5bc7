/*
 * Binds the refresh line, a tappable row that logs a reload click and posts a RefreshLineEvent
 * through EventHelper. The row's background, text, text color and gravity all come from the feed
 * through BinderUtil. bindView checks the holder type, runs the base bindView and then the
 * holder's own bindView.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.RefreshLineEvent;
import com.taobao.android.headline.home.home.adapter.binder.util.BinderUtil;

public class RefreshLineBinder extends AbstractFeedViewBinder<RefreshLineBinder.RefreshLineViewHolder> {

    /**
     * One static listener is shared by every holder. It uses no view or feed, so the same instance
     * can be attached to any row.
     */
    private static View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Reload");
            RefreshLineEvent event = new RefreshLineEvent();
            EventHelper.post(event);
        }
    };

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_refresh_line_feed;
    }

    @Override
    protected RefreshLineViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new RefreshLineViewHolder(view);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
        // Rejects holders of another type before casting, then runs the base bindView ahead of the
        // holder's own binding.
        if (!(viewHolder instanceof RefreshLineViewHolder)) {
            throw new IllegalArgumentException("holder is not a RefreshLineViewHolder." + viewHolder);
        }

        super.bindView(feed, viewHolder, position);
        ((RefreshLineViewHolder) viewHolder).bindView(feed);
    }

    public static class RefreshLineViewHolder extends RecyclerView.ViewHolder{
        RefreshLineViewHolder(View view){
            super(view);
        }

        void bindView(final Feed feed){
            // A null feed leaves the row as it was, including any listener set by an earlier bind.
            if (feed != null) {
                UIUtil.setViewBackgroundColorFromId(itemView, R.id.ll_refresh_line_container, BinderUtil.getBackgroundColor(feed));
                // 文本
                UIUtil.setTextViewTextFromId(itemView, R.id.text_feed_refresh, feed.title);
                UIUtil.setTextViewColorFromId(itemView, R.id.text_feed_refresh, BinderUtil.getTextColor(feed));

                UIUtil.setTextViewGravityFromId(itemView, R.id.text_feed_refresh, BinderUtil.getTextGravity(feed));
                // The listener sits on the container, so a tap anywhere in the row triggers the
                // reload event.
                UIUtil.setViewOnClickListenerFromId(itemView, R.id.ll_refresh_line_container, listener);
            }
        }
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder viewHolder, int position) {
        // no-op
    }
}
