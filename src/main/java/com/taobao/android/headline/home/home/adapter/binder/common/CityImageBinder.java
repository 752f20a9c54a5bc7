/*
 * Renders a single-image feed card in a RecyclerView list. The binder supplies the
 * item_city_image_feed layout and builds a holder that looks up one AnyImageView. On bind it
 * checks the holder type, runs the base binding, then loads the feed's image into that view. No
 * extra view state is set before binding.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.util.ViewBinderHelper;

public class CityImageBinder extends AbstractFeedViewBinder<CityImageBinder.CityImageViewHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_city_image_feed;
    }

    @Override
    protected CityImageBinder.CityImageViewHolder createHolderImpl(View itemView, ViewGroup parent) {
        return new CityImageBinder.CityImageViewHolder(itemView,columnId);
    }

    @Override
    protected void initViewState(Feed item, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void bindView(Feed item, RecyclerView.ViewHolder holder, int position) {
        // The cast below needs a CityImageViewHolder, so any other holder type fails here with
        // IllegalArgumentException before the base class binds anything.
        if (!(holder instanceof CityImageViewHolder)) {
            throw new IllegalArgumentException("holder is not a CityImageViewHolder." + holder);
        }
        super.bindView(item, holder, position);
        ((CityImageViewHolder) holder).bindView(item);
    }

    public static class CityImageViewHolder extends RecyclerView.ViewHolder {
        private AnyImageView cityImageView;
        private FeedDetailClick detailClick;
        public CityImageViewHolder(View itemView,int columnId) {
            super(itemView);
            cityImageView = (AnyImageView) itemView.findViewById(R.id.city_image_drawee);
        }

        void bindView(Feed item) {
            // The feed's imageUrl goes through ImageUtil.adjustImageQuality with Q75 and a null
            // second argument. ViewBinderHelper then loads the adjusted URL, so the image shown is
            // never the raw URL.
            ViewBinderHelper.setAnyImageViewUrl(cityImageView, ImageUtil.adjustImageQuality(item.imageUrl, null, ImageUtil.Quality.Q75));
        }
    }
}
