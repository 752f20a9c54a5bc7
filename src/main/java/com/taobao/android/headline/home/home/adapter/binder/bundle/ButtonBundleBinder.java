/*
 * Renders a single button row in the feed. The binder inflates the button layout and creates a
 * holder, and on each bind it checks the holder type, runs the base binding, then lets the holder
 * set the text, the divider line and a click listener. SubscribeUTHandler is passed to
 * FeedDetailClick as its tracking handler and commits a fixed click event when called.
 */
package com.taobao.android.headline.home.home.adapter.binder.bundle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.binder.common.AbstractFeedViewBinder;
import com.taobao.android.headline.home.home.adapter.binder.common.FeedDetailClick;

public class ButtonBundleBinder extends AbstractFeedViewBinder<ButtonBundleBinder.ButtonViewHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_button_bundle_feed;
    }

    @Override
    protected ButtonViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new ButtonViewHolder(view, columnId);
    }

    @Override
    public void bindView(final Feed data, RecyclerView.ViewHolder holder, int position) {
        // Fails fast with IllegalArgumentException on any other holder type, before the base
        // binding runs, so the cast below never sees a mismatched holder.
        if (!(holder instanceof ButtonViewHolder)) {
            throw new IllegalArgumentException("holder is not a ImageWithContentViewHolder." + "\" + holder");
        }
        super.bindView(data, holder, position);
        ((ButtonViewHolder) holder).bindView(data, position);
    }

    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        private TextView buttonTxt;
        private FeedDetailClick detailClick;

        ButtonViewHolder(View itemView, int columnId) {
            super(itemView);
            buttonTxt = (TextView) itemView.findViewById(R.id.button_feed_text);
        }

        void bindView(Feed feed, int position) {
            if (feed != null) {
                // The divider under the button shows by default, and only an extendInfo with
                // need_down_line false hides it; for example, a null extendInfo gives true, so the
                // line is visible.
                boolean needDownLine = feed != null && feed.extendInfo != null ? feed.extendInfo.need_down_line : true;
                UIUtil.setViewVisibleFromId(itemView, R.id.button_feed_line, needDownLine);
                buttonTxt.setText(feed.title);
                // The feed is stored as a tag on both the text and the row, so code that holds
                // only the view can read back the bound feed.
                buttonTxt.setTag(feed);
                // A new listener is built on each bind so a recycled holder reports the current
                // position rather than the one from an earlier bind.
                detailClick = new FeedDetailClick(columnId, position, new SubscribeUTHandler());
                itemView.setTag(feed);
                itemView.setOnClickListener(detailClick);
            }
        }
    }

    /**
     * Tracking handler for FeedDetailClick; it ignores its column, feed and position arguments and
     * always commits the same page and control names.
     */
    static class SubscribeUTHandler implements FeedDetailClick.DetailUTHandler {

        @Override
        public void trackUTInfo(int columnId, Feed feed, int position) {
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-MoreAccount");
        }
    }
}
