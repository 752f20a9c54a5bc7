/*
 * Binds a text-only feed card in a RecyclerView: it inflates item_text_feed, wraps it in a
 * TextViewHolder, and on bind shows the feed title. bindView checks the holder type, runs the base
 * class binding, then hands the feed to the holder. The holder reads colour and alignment from the
 * feed's extendInfo.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.home.R;

/**
 * 文字item 的ViewBinder
 *
 */

public class TextBinder extends AbstractFeedViewBinder<TextBinder.TextViewHolder> {

    /**
     * Text cards need no extra view state, so this override does nothing.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_text_feed;
    }

    @Override
    protected TextViewHolder createHolderImpl(View itemView, ViewGroup parent) {
        return new TextViewHolder(itemView);
    }

    @Override
    public void bindView(@NonNull Feed feed, @NonNull RecyclerView.ViewHolder holder,
                         int position) {
        // Any other holder type throws before the base class binding runs.
        if (!(holder instanceof TextViewHolder)) {
            throw new IllegalArgumentException("holder is not a ImageWithContentViewHolder."
                    + holder);
        }
        super.bindView(feed, holder, position);

        TextViewHolder textHolder = (TextViewHolder) holder;
        textHolder.bindView(feed);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView buttonTxt;

        public TextViewHolder(View itemView) {
            super(itemView);
            buttonTxt = (TextView) itemView.findViewById(R.id.text_feed_title);
        }

        void bindView(Feed feed) {
            // A null feed leaves whatever a recycled holder showed before.
            if (feed != null) {
                buttonTxt.setGravity(getTextGravity(feed));
                buttonTxt.setTextColor(getTextColor(feed));
                buttonTxt.setText(feed.title);
            }
        }

        private int getTextColor(final Feed feed) {
            // When extendInfo is missing, the value " " is not empty, so parsing is tried, fails
            // and falls back to the default.
            String str = (feed == null || feed.extendInfo == null) ? " " : feed.extendInfo.color;
            // Opaque black, kept when the colour is absent or cannot be parsed.
            int pRet = 0xff000000;
            if (!TextUtils.isEmpty(str)) {
                try {
                    pRet = Color.parseColor(str);
                } catch (IllegalArgumentException e) {
                    //颜色格式不合法时使用默认颜色
                }
            }


            return pRet;
        }

        private int getTextGravity(final Feed feed) {
            String posStr = (feed == null || feed.extendInfo == null) ? " " : feed.extendInfo.position;
            int g = Gravity.CENTER_HORIZONTAL;
            if (!TextUtils.isEmpty(posStr)) {
                // Matching is case-sensitive, so values like "Left" or "top" stay centred.
                if (posStr.equals("center")) {
                    g = Gravity.CENTER_HORIZONTAL;
                } else if (posStr.equals("left")) {
                    g = Gravity.LEFT;
                } else if (posStr.equals("right")) {
                    g = Gravity.RIGHT;
                }
            }

            // Bottom is always added, so "right" gives RIGHT | BOTTOM.
            return g | Gravity.BOTTOM;
        }
    }

}
