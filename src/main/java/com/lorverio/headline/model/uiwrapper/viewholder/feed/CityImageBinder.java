/*
 * Binds a city feed item that shows only one auto-scaling image, loaded from the feed's image URL
 * at Q75 quality.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.AutoScaleSimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;

public class CityImageBinder extends AbstractFeedViewBinder<CityImageBinder.CityImageViewHolder> {

    public CityImageBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_city_image_feed;
    }

    @Override
    protected CityImageViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new CityImageViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Fails fast on a wrong holder type before the base class binds anything.
        if (!(holder instanceof CityImageViewHolder)) {
            throw new IllegalArgumentException("holder is not a CityImageViewHolder." + holder);
        }

        super.bindView(feed, holder, position);
        ((CityImageViewHolder) holder).bindView(feed);
    }

    public static class CityImageViewHolder extends RecyclerView.ViewHolder {
        private FeedDetailClick detailClick;
        private AutoScaleSimpleDraweeView cityImageView;

        public CityImageViewHolder(View itemView, int columnId) {
            super(itemView);
            detailClick = new FeedDetailClick(columnId);

            //image
            cityImageView = (AutoScaleSimpleDraweeView) itemView.findViewById(R.id.city_image_drawee);
        }

        void bindView(Feed feed) {
            // Passing a null size keeps the image at its own dimensions and changes only the
            // quality, to Q75.
            ViewBinderHelper.setDraweeViewUrl(cityImageView, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
        }
    }
}
