/*
 * Binds graphic feed rows: a title, a description, a thumbnail requested at 230x230 and quality
 * Q75, the first tag's image, the business source name and a view count. bindView checks the
 * holder type and calls the base binder before filling the views. initViewState sets the title and
 * description colour from the read flag kept in FeedStatusManager. The item view carries the Feed
 * and a weak reference to its holder, so the shared FeedDetailClick can open the detail page and
 * switch the row to read colours.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.lorverio.headline.model.uiwrapper.viewholder.IFeedStatusHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.widget.DynamicLineTextView;

import java.lang.ref.WeakReference;

public class GraphicFeedBinder extends AbstractFeedViewBinder<GraphicFeedBinder.GraphicFeedViewHolder> {

    public GraphicFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_graphic_feed;
    }

    @Override
    protected GraphicFeedViewHolder createHolderImpl(View v, ViewGroup parent) {
        return new GraphicFeedViewHolder(v, columnId);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // The holder type is checked before super.bindView, so a wrong holder throws before any
        // base binding.
        if (!(holder instanceof GraphicFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a GraphicFeedViewHolder." + holder);
        }
        super.bindView(data, holder, position);
        ((GraphicFeedViewHolder) holder).bindView(data);
    }

    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(data);
        if (!(holder instanceof GraphicFeedViewHolder)) {
            throw new IllegalArgumentException("holder is not a GraphicFeedViewHolder." + holder);
        }
        ((GraphicFeedViewHolder) holder).initViewState(isRead);
    }
    public static class GraphicFeedViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {
        private DynamicLineTextView dynamicLineTextView;
        private TextView descTxt;
        private SimpleDraweeView tagImg;
        private TextView sourceTxt;
        private TextView readCountTxt;
        private SimpleDraweeView feedImg;

        private FeedDetailClick detailClick;

        GraphicFeedViewHolder(View itemView, int columnId) {
            super(itemView);
            dynamicLineTextView = (DynamicLineTextView) itemView.findViewById(R.id.tv_feed_title);
            descTxt = (TextView) itemView.findViewById(R.id.tv_feed_des);
            tagImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_tag_image);
            sourceTxt = (TextView) itemView.findViewById(R.id.tv_feed_biz_source);
            readCountTxt = (TextView) itemView.findViewById(R.id.tv_feed_readCount);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);

            detailClick = new FeedDetailClick(columnId);
        }
        /**
         * Only the title and description change colour; both branches set both views so recycled
         * holders start from a known state.
         */
        private void initViewState(boolean isRead) {
            if (isRead) {
                dynamicLineTextView.setTextColor(0xFF666666);
                descTxt.setTextColor(0xFF666666);
            } else {
                dynamicLineTextView.setTextColor(0xFF051B28);
                descTxt.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed data) {
            dynamicLineTextView.setText(data.title);
            dynamicLineTextView.setHideSiblingViewsLineThreshold(1);
            ViewBinderHelper.setDraweeViewUrl(feedImg, ImageUtil.adjustImageQuality(data.imageUrl, "230x230",
                    ImageUtil.Quality.Q75));

            // The tag image comes from the first tag only. Each optional view has its visibility
            // set in both branches because a recycled holder otherwise keeps what the previous
            // feed left.
            if(data.tagList!=null && !data.tagList.isEmpty()){
                ViewBinderHelper.setDraweeViewUrl(tagImg, data.tagList.get(0).imageUrl);
                tagImg.setVisibility(View.VISIBLE);
            }else{
                tagImg.setVisibility(View.GONE);
            }


            // The source line appears only when the feed has a bizSource.
            if(data.bizSource != null){
                ViewBinderHelper.setViewHolderText(sourceTxt, data.bizSource.name);
                sourceTxt.setVisibility(View.VISIBLE);
            }else{
                sourceTxt.setVisibility(View.GONE);
            }

            ViewBinderHelper.setViewHolderText(descTxt, data.description);

            // The count appears only when interact data exists; formatCount shapes the number
            // before it fills the view_nums string.
            if(data.interact != null){
                ViewBinderHelper.setViewHolderText(
                		readCountTxt,
                		readCountTxt
                			.getContext()
                			.getString(R.string.view_nums, ViewBinderHelper.formatCount(data.interact.viewNum))
                		);
                readCountTxt.setVisibility(View.VISIBLE);
            }else{
                readCountTxt.setVisibility(View.GONE);
            }
            
            itemView.setTag(data);
            // FeedDetailClick unwraps this WeakReference to call switchFeedStatus after a click.
            itemView.setTag(R.id.holder_manager_key, new WeakReference(this));
            itemView.setOnClickListener(detailClick);
        }

        @Override
        public void switchFeedStatus(boolean isRead) {
            // Invoked after a detail click; the invalidate makes the new colours show without
            // waiting for a rebind.
            this.initViewState(isRead);
            itemView.invalidate();
        }
    }
}
