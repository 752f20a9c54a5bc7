/*
 * Holds a regular row of the issue list that shows an image, a title and a formatted view count.
 * Binding stores the feed as the row's tag and remembers its adapter index and binder position.
 * The click listener, attached once when the holder is created, reads these back to open the feed
 * and commit a click event, so clicks on a row that was never bound do nothing.
 */
package com.taobao.android.headline.home.home.adapter.binder.common.issue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.util.ViewBinderHelper;

/**
 * 专刊holder
 */
public class SpecialIssueHolder extends BaseHolder {
    private AnyImageView imageView;
    private TextView title;
    private TextView viewNum;
    private int position;
    /**
     * Position of the enclosing binder, copied from the adapter at each bind and logged as
     * position_id.
     */
    private int binderPosition;

    public SpecialIssueHolder(View itemView) {
        super(itemView);
        imageView = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
        title = (TextView) itemView.findViewById(R.id.tv_feed_title);
        viewNum = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Feed) {
                    Feed feed = (Feed) tag;
                    String termId = "";
                    // termId stays an empty string when extendInfo is absent.
                    if (feed.extendInfo != null) {
                        termId = String.valueOf(feed.extendInfo.themeId);
                    }

                    String magazineId = "";
                    // Falls back to the feed id when extendInfo is missing or its magazineId is 0,
                    // so magazine_id always carries a value.
                    if (feed.extendInfo != null && feed.extendInfo.magazineId != 0) {
                        magazineId = String.valueOf(feed.extendInfo.magazineId);
                    } else {
                        magazineId = String.valueOf(feed.feedId);
                    }
                    String error= BaseUtil.getResourcesString(v.getContext(), R.string.oops);
                    FeedUtil.feedClick(v.getContext(), feed,error);
                    // Both indexes are logged one-based: position 2 yields no_id=3.
                    String[] keyValues = {"feed_id="+feed.feedId, "no_id="+(position+1), "term_id="+termId, "magazine_id="+magazineId, "position_id="+(binderPosition+1)};
                    TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Feed", keyValues);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(Feed item, int position, int binderPosition, boolean isLastPosition) {
        this.position = position;
        this.binderPosition = binderPosition;
        // A null item skips all updates, so the row keeps whatever it last showed.
        if (item != null) {
            itemView.setTag(item);
            ViewBinderHelper.setAnyImageViewUrl(imageView, ImageUtil.adjustImageQuality(item.imageUrl, null, ImageUtil.Quality.Q75));
            title.setText(item.title);
            viewNum.setText(ViewBinderHelper.formatCount(item.interact.viewNum));
        }
    }
}
