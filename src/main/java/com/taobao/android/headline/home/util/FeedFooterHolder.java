/*
 * Looks up the footer views of one feed item once and keeps them in public fields for reuse.
 */
package com.taobao.android.headline.home.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.home.R;

public class FeedFooterHolder {
    public AnyImageView tagImg;
    public TextView sourceTxt;
    public ImageView readCountImg;
    public ImageView favorCountImg;
    public TextView readCountTxt;
    public TextView favorCountTxt;

    public FeedFooterHolder(View itemView){
        // The plain casts throw ClassCastException if the found view has another type, while the
        // ViewFinder lookups return null instead; in both cases a missing id leaves the field
        // null.
        tagImg = (AnyImageView) itemView.findViewById(R.id.iv_feed_tag_image);
        sourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
        readCountImg = ViewFinder.findViewById(itemView, R.id.tv_feed_readCount_icon, ImageView.class);
        favorCountImg = ViewFinder.findViewById(itemView, R.id.tv_feed_favorCount_icon, ImageView.class);
        readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
        favorCountTxt = ViewFinder.findViewById(itemView, R.id.tv_feed_favorCount, TextView.class);
    }
}
