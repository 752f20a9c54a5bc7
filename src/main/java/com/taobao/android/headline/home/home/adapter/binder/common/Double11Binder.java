/*
 * Renders a banner-style feed card with a main image, a lower background image, a participant
 * count, three broadcast rows and a row of avatars. On bind, the binder checks the holder type,
 * runs the base binding and hands the feed to the holder. The holder looks up its views once and
 * attaches an avatar adapter. Each bind then writes every slot from the feed, clearing those whose
 * data is missing so a recycled view keeps nothing stale, and finally attaches the feed and a
 * click listener to the item view.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.ui.avatar.Avatars;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.util.List;

/**
 * 双11通栏样式
 */

public class Double11Binder extends AbstractFeedViewBinder<Double11Binder.Double11ViewHolder> {

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_double_11_feed;
    }

    @Override
    protected Double11ViewHolder createHolderImpl(View itemView, ViewGroup parent) {
        return new Double11ViewHolder(itemView, columnId);
    }

    @Override
    protected void initViewState(Feed item, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void bindView(Feed item, RecyclerView.ViewHolder holder, int position) {
        // A mismatched holder fails here with IllegalArgumentException, before base binding or the
        // cast below.
        if (!(holder instanceof Double11ViewHolder)) {
            throw new IllegalArgumentException("holder is not a Double11ViewHolder." + holder);
        }
        super.bindView(item, holder, position);
        ((Double11ViewHolder) holder).bindView(item,position);
    }


    public static class Double11ViewHolder extends RecyclerView.ViewHolder {
        private FeedDetailClick detailClick;
        private AnyImageView aivBanner;
        private AnyImageView aivBelowBg;
        private TextView tvInteractNum;
        private Avatars mAvatars;
        private View firstBroadcast;
        private View secondBroadcast;
        private View thirdBroadcast;

        public Double11ViewHolder(View itemView, int columnId) {
            super(itemView);
            aivBanner = (AnyImageView) itemView.findViewById(R.id.aiv_banner_double_11);
            aivBelowBg = (AnyImageView) itemView.findViewById(R.id.aiv_below_bg_double_11);

            tvInteractNum = (TextView) itemView.findViewById(R.id.tv_interact_num);
            mAvatars = (Avatars) itemView.findViewById(R.id.avatar_double_11);

            firstBroadcast = itemView.findViewById(R.id.broadcast_first);
            secondBroadcast = itemView.findViewById(R.id.broadcast_second);
            thirdBroadcast = itemView.findViewById(R.id.broadcast_third);

            // The adapter starts with a null list, so getCount is 0 and no avatars show until
            // bindView calls setData. bindView only updates the adapter when it is this
            // InternalAdapter.
            mAvatars.setAdapter(new InternalAdapter(null));
        }

        /**
         * Fills one broadcast row from item.subFeeds.get(pos): the first tag's imageUrl goes to
         * the tag image and the sub-feed title goes to the text. If the item, list or entry is
         * missing, or pos is past the end, both are set to empty; with two sub-feeds, for example,
         * pos 2 clears the third row. A sub-feed without a usable first tag still shows its title,
         * with an empty tag image.
         */
        private void setBroadcast(Feed item, View view, final int pos) {
            if (item != null && item.subFeeds != null && item.subFeeds.size() > pos && item.subFeeds.get(pos) != null) {
                if (item.subFeeds.get(pos).tagList != null && !item.subFeeds.get(pos).tagList.isEmpty() && item.subFeeds.get(pos).tagList.get(0) != null) {
                    ViewBinderHelper.setAnyImageViewUrl(view, R.id.aiv_tag_broadcast_double_11, item.subFeeds.get(pos).tagList.get(0).imageUrl);
                } else {
                    ViewBinderHelper.setAnyImageViewUrl(view, R.id.aiv_tag_broadcast_double_11, "");
                }
                ViewBinderHelper.setText(view, R.id.tv_name_broadcast_double_11, item.subFeeds.get(pos).title);
            } else {
                ViewBinderHelper.setAnyImageViewUrl(view, R.id.aiv_tag_broadcast_double_11, "");
                ViewBinderHelper.setText(view, R.id.tv_name_broadcast_double_11, "");
            }
        }

        /**
         * A null item leaves every view as it was; otherwise each field below is either written or
         * cleared.
         */
        void bindView(Feed item,int position) {
            if (item != null) {
                ViewBinderHelper.setAnyImageViewUrl(aivBanner, ImageUtil.adjustImageQuality(item.imageUrl, null, ImageUtil.Quality.Q75));

                if (item.extendInfo != null) {
                    // The lower image comes from extendInfo.entryPicUrl at Q75 quality and is
                    // cleared when extendInfo is absent.
                    ViewBinderHelper.setAnyImageViewUrl(aivBelowBg, ImageUtil.adjustImageQuality(item.extendInfo.entryPicUrl, null, ImageUtil.Quality.Q75));
                }else{
                    ViewBinderHelper.setAnyImageViewUrl(aivBelowBg, "");
                }

                if (item.interact != null) {
                    // The formatted viewNum is followed by a fixed suffix. Without interact data
                    // the text is emptied.
                    tvInteractNum.setText(ViewBinderHelper.formatCount(item.interact.viewNum) + "小伙伴正在参与");
                } else {
                    tvInteractNum.setText("");
                }

                // The rows map to sub-feeds 0, 1 and 2 in order, so sub-feeds past the third are
                // not shown.
                setBroadcast(item, firstBroadcast, 0);
                setBroadcast(item, secondBroadcast, 1);
                setBroadcast(item, thirdBroadcast, 2);

                Avatars.AvatarsAdapter adapter = mAvatars.getAdapter();
                // Passing null when personIcons is missing makes getCount return 0, which empties
                // the avatar row.
                if (item.extendInfo != null && item.extendInfo.personIcons != null) {
                    if (adapter instanceof InternalAdapter) {
                        ((InternalAdapter) adapter).setData(item.extendInfo.personIcons);
                    }
                } else {
                    if (adapter instanceof InternalAdapter) {
                        ((InternalAdapter) adapter).setData(null);
                    }
                }

                // The item view carries the feed as its tag. A new FeedDetailClick, built from
                // columnId and this position, replaces the listener on every bind.
                itemView.setTag(item);
                detailClick = new FeedDetailClick(columnId, position);
                itemView.setOnClickListener(detailClick);
            }
        }
        private static class InternalAdapter extends Avatars.AvatarsAdapter {
            private List<String> mImages;

            public InternalAdapter(List<String> dataSource) {
                this.mImages = dataSource;
            }

            /**
             * Stores the given list reference rather than a copy, then notifies the Avatars view
             * so it redraws.
             */
            public void setData(List<String> images) {
                mImages = images;
                notifyDataSetChanged();
            }

            @Override
            public void bindView(int position, View convertView) {
                // Only AnyImageView children get an image; any other view is left untouched.
                if (convertView != null && convertView instanceof AnyImageView) {
                    UIUtil.setAnyImageViewFromUrl((AnyImageView) convertView, getItem(position));
                }
            }

            @Override
            public int getCount() {
                return mImages == null ? 0 : mImages.size();
            }

            @Override
            public String getItem(int position) {
                // Unlike getCount, this does not check for a null list, so it must only be asked
                // for positions below getCount.
                return mImages.get(position);
            }
        }
    }

}
