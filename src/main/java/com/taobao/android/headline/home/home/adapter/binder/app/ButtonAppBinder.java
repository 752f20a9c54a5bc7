/*
 * Renders a single-line button feed item. The binder inflates a fixed layout, and the holder finds
 * the button text view. On each bind, the title, divider visibility and a click handler are
 * refreshed. Clicks go through FeedDetailClick with a handler that commits one fixed tracking
 * event.
 */
package com.taobao.android.headline.home.home.adapter.binder.app;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.binder.common.AbstractFeedViewBinder;
import com.taobao.android.headline.home.home.adapter.binder.common.FeedDetailClick;

public class ButtonAppBinder extends AbstractFeedViewBinder<ButtonAppBinder.ButtonViewHolder> {

    @Override
    protected int getLayoutResId(long channel) {
        // The same layout is used for every channel.
        return R.layout.item_button_app_feed;
    }

    @Override
    protected ButtonViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new ButtonViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is rejected before the parent's binding runs.
        if (!(holder instanceof ButtonViewHolder)) {
            throw new IllegalArgumentException("holder is not a ImageWithContentViewHolder.\" + holder");
        }

        // The parent binding runs first, then the button-specific fields are filled.
        super.bindView(feed, holder, position);
        ((ButtonViewHolder) holder).bindView(feed, position);
    }

    /**
     * There is nothing extra to set up for this style.
     */
    @Override
    protected void initViewState(final Feed feed, RecyclerView.ViewHolder holder, final int position) {

    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        private FeedDetailClick detailClick;

        //点击按钮
        private TextView buttonTxt;

        ButtonViewHolder(View itemView, int columnId) {
            super(itemView);

            buttonTxt = (TextView) itemView.findViewById(R.id.button_feed_text);
        }

        /**
         * A null feed leaves the holder as it was last bound.
         */
        void bindView(Feed feed, int position) {
            if (feed == null) {
                return;
            }

            // The divider shows by default; when extendInfo is present, need_down_line decides,
            // for example false hides it.
            boolean isShowLine = true;//展示分割线
            if (feed != null && feed.extendInfo != null) {
                isShowLine = feed.extendInfo.need_down_line;
            }

            UIUtil.setViewVisibleFromId(itemView, R.id.button_feed_line, isShowLine);
            buttonTxt.setText(feed.title);
            buttonTxt.setTag(feed);
            // A new listener on each bind captures the current position, so a recycled holder
            // reports where it now sits.
            detailClick = new FeedDetailClick(ButtonAppBinder.columnId, position, new SubscribeUTHandler());
            itemView.setTag(feed);
            itemView.setOnClickListener(detailClick);
        }

        /**
         * Falls back to black when extendInfo or its color is empty, or when the string cannot be
         * parsed, such as an invalid hex string.
         */
        private int getTextColor(Feed feed) {
            String color = "";
            if (feed != null && feed.extendInfo != null) {
                color = feed.extendInfo.color;
            }
            int textColor = Color.BLACK;
            if (!TextUtils.isEmpty(color)) {
                try {
                    textColor = Color.parseColor(color);
                } catch (IllegalArgumentException ex) {
                    textColor = Color.BLACK;
                }
            }

            return textColor;
        }
    }

     /**
      * Ignores its arguments and commits the same click event for every button.
      */
     static class SubscribeUTHandler implements FeedDetailClick.DetailUTHandler {
        @Override
        public void trackUTInfo(int columnId, Feed feed, int position) {
            TBSUserTracker.commitClickEvent("Page_Headline" , "Page_Headline_Button-MoreAccount");
        }
    }
}
