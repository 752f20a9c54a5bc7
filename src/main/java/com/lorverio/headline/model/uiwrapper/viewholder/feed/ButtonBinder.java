/*
 * Binds a full-width button item that shows the feed's title. Tapping it opens the feed's detail
 * through FeedDetailClick, with a tracking handler that logs a MoreAccount click. The listener is
 * attached once, when the holder is created. Each bind then only updates the text and the feed
 * tags.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverio.headline.model.uiwrapper.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.usertrack.TBSUserTracker;

public class ButtonBinder extends AbstractFeedViewBinder<ButtonBinder.ButtonViewHolder> {

    public ButtonBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_button_feed;
    }

    @Override
    protected ButtonViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new ButtonViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ButtonViewHolder)) {
            // Rejects any holder that is not a ButtonViewHolder.
            throw new IllegalArgumentException("holder is not a ImageWithContentViewHolder.\" + holder");
        }

        super.bindView(feed, holder, position);
        ButtonViewHolder imageTextViewHolder = (ButtonViewHolder) holder;
        imageTextViewHolder.bindView(feed);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
    }

    static class SubscribeUTHandler implements FeedDetailClick.DetailUTHandler{
        @Override
        public void trackUTInfo(int columnId, Feed feed) {
            // Logs the same MoreAccount button click whatever the column or feed.
            TBSUserTracker.clickButton("Page_Headline", "MoreAccount");
        }
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        private TextView buttonTxt;
        private FeedDetailClick detailClick;

        ButtonViewHolder(View itemView, int columnId) {
            super(itemView);
            buttonTxt = (TextView) itemView.findViewById(R.id.button_feed_text);

            detailClick = new FeedDetailClick(columnId, new SubscribeUTHandler());
            // Attached once here, not per bind, so the same listener serves every feed this holder
            // shows.
            itemView.setOnClickListener(detailClick);
        }

        void bindView(Feed feed) {
            // A null feed returns early, so the text and tags from the holder's previous bind stay
            // in place.
            if (feed == null) {
                return;
            }

            buttonTxt.setText(feed.title);
            buttonTxt.setTag(feed);
            itemView.setTag(feed);
        }
    }
}
