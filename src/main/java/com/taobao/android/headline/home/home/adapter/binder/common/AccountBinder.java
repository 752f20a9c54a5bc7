/*
 * Renders an account card for a feed's business source: icon, name, formatted subscriber count, a
 * subscribe button, and an inline list of the feed's child feeds. AccountBinder checks the holder
 * type, runs the base binding, then hands the feed and position to SubscriptionCardViewHolder,
 * which fills the views and attaches listeners. Tapping the card opens the feed's detail URL and
 * records a click event. Tapping a child opens that child's detail URL with its feed id. Tapping
 * the button posts a SubscriptionFeedEvent built from a SubscribeClickTag on the button. The child
 * list is cleared and rebuilt on every bind because holders are reused.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.ui.ocx.text.DynamicLineTextView;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.SubscriptionFeedEvent;
import com.taobao.android.headline.home.util.FeedFooterHolder;
import com.taobao.android.headline.home.util.ViewBinderHelper;
import com.taobao.android.nav.Nav;

import java.util.List;

public class AccountBinder extends AbstractFeedViewBinder<AccountBinder.SubscriptionCardViewHolder> {

    /**
     * Split row inflated after each child except the last.
     */
    public static final int LIST_ITEM_SPLIT_NORMAL = R.layout.item_subscription_feed_split_normal;

    /**
     * Split row inflated after the last child only.
     */
    public static final int LIST_ITEM_SPLIT_LAST = R.layout.item_subscription_feed_split_last;

    @Override
    protected int getLayoutResId(long flag) {
        // The same layout is used whatever the flag.
        return R.layout.item_account_feed;
    }

    @Override
    protected SubscriptionCardViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SubscriptionCardViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SubscriptionCardViewHolder)) {
            // Throws IllegalArgumentException before any binding if the adapter pairs this binder
            // with another holder type.
            throw new IllegalArgumentException("type cast error. should be SubscriptionCardViewHolder, but " + holder);
        }
        super.bindView(feed, holder, position);
        ((SubscriptionCardViewHolder) holder).bindView(feed, position);
    }

    /**
     * Account cards get no read-state styling; this hook and exposure below do nothing.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void exposure(Feed feed) {

    }

    /**
     * Opens one child feed's detail page with its feedId as an extra. Does nothing when the child
     * has no detail URL.
     */
    private static class ChildFeedOnClickListener implements View.OnClickListener {

        private Context mContext;

        private final Feed mFeed;

        public ChildFeedOnClickListener(Context context, Feed feed) {
            mContext = context;
            mFeed = feed;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mFeed.detailUrl)) {
                Bundle bundle = new Bundle();
                bundle.putLong("feedId", mFeed.feedId);
                Nav.from(mContext).withExtras(bundle).toUri(mFeed.detailUrl);
            }
        }
    }

    /**
     * Opens the card's detail URL and commits a click event. Without a detail URL there is neither
     * navigation nor event.
     */
    private static class FeedOnClickListener implements View.OnClickListener {

        private Context mContext;

        private final Feed mFeed;

        private int mPosition;

        public FeedOnClickListener(Context context, Feed feed, int position) {
            mContext = context;
            mFeed = feed;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(mFeed.detailUrl)) {
                NavHelper.nav(mContext, mFeed.detailUrl);

                // The location is one-based, so an adapter position of 0 is sent as location_id=1.
                // The source id is read from bizSource, which bindView only attaches this listener
                // for when it is present.
                TBSUserTracker.commitClickEvent(
                        "Page_Headline",
                        "Page_Headline_Button-Account",
                        "source_id=" + mFeed.bizSource.id,
                        "location_id=" + (mPosition + 1)
                );
            }
        }
    }

    /**
     * One instance per holder, holding no state. It reads everything from the clicked view's tag,
     * so rebinding only has to replace the tag. A view with no tag or any other tag is ignored.
     */
    static class SubscriptionClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object sub = v.getTag();
            if (sub instanceof SubscribeClickTag) {
                SubscribeClickTag subscribeClickTag = (SubscribeClickTag) sub;
                SubscriptionFeedEvent subscriptionFeedEvent = new SubscriptionFeedEvent();
                // The event carries the subscribed state captured at bind time, together with the
                // feed and position from the same tag.
                subscriptionFeedEvent.setSubscribed(subscribeClickTag.getSubscribed());
                subscriptionFeedEvent.setFeed(subscribeClickTag.feed);
                subscriptionFeedEvent.setPosition(subscribeClickTag.position);
                EventHelper.post(subscriptionFeedEvent);
            }
        }
    }

    public static class SubscriptionCardViewHolder extends RecyclerView.ViewHolder {

        private View itemParent;

        private View parentListSplit;

        private AnyImageView feedImg;

        private TextView accountNameTxt;

        private TextView subscribeNumTxt;

        private TextView subscribeTimeTxt;

        private ImageView subscribeActTxt;

        private ViewGroup subFeedLayout;

        private FeedFooterHolder footer;

        private FeedDetailClick detailClick;

        private SubscriptionClick subscriptionClick;

        public SubscriptionCardViewHolder(View itemView, int columnId) {
            super(itemView);
            // Child rows and split rows are not looked up here; they are inflated into
            // subFeedLayout at bind time.
            itemParent = itemView.findViewById(R.id.subscription_item_parent);
            parentListSplit = itemView.findViewById(R.id.subscribe_parent_list_split);
            feedImg = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
            accountNameTxt = (TextView) itemView.findViewById(R.id.tv_account_name);
            subscribeNumTxt = (TextView) itemView.findViewById(R.id.subscribe_add_number);
            subscribeTimeTxt = (TextView) itemView.findViewById(R.id.subscribe_add_time);
            subscribeActTxt = (ImageView) itemView.findViewById(R.id.tv_subscribe_btn);
            subFeedLayout = (ViewGroup) itemView.findViewById(R.id.subscription_list);
            subscriptionClick = new SubscriptionClick();
        }

        /**
         * Returns null when the context or its Resources is null.
         */
        public static String getResourcesString(Context context, int id) {
            String strRet = null;

            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    strRet = resources.getString(id);
                }
            }

            return strRet;
        }

        /**
         * Inflates against the parent without attaching (false), which gives the view the parent's
         * layout params, then adds it explicitly. Returns null and adds nothing when the context
         * is null.
         */
        public static View addViewFromLayout(Context context, int layout, ViewGroup layoutParent) {
            View pView = null;
            if (context != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);

                if (layoutInflater != null) {
                    pView = layoutInflater.inflate(layout, layoutParent, false);
                    layoutParent.addView(pView);
                }
            }
            return pView;
        }

        /**
         * A feed without bizSource clears the previous feed's content and listeners from a reused
         * holder, then returns early.
         */
        void bindView(Feed feed, int position) {

            if (feed.bizSource == null) {
                ImageLoaderSupport.instance().loadImage(feedImg, "");
                accountNameTxt.setText(null);
                subscribeNumTxt.setText(null);
                itemParent.setTag(feed);
                itemParent.setOnClickListener(null);
                // With no bizSource this call only hides the button and leaves the old tag, so the
                // tag is cleared on the next line and SubscriptionClick then ignores taps.
                bindSubscriptionAction(itemView.getContext(), feed, position);
                subscribeActTxt.setTag(null);
                // A null list empties the child container and adds no rows.
                addChildFeeds(itemView.getContext(), null);
                return;
            }

            ViewBinderHelper.setAnyImageViewUrl(feedImg, feed.bizSource.icon);
            ViewBinderHelper.setViewHolderText(accountNameTxt, feed.bizSource.name);
            // The count passes through formatCount before it is put into the attend_nums string.
            ViewBinderHelper.setViewHolderText(subscribeNumTxt,
                    itemView.getContext().getString(R.string.attend_nums,
                            ViewBinderHelper.formatCount(feed.bizSource.subScribeCount)));
            itemParent.setTag(feed);

            // A new listener on each bind captures this feed and position, so a reused holder
            // never opens the previous feed.
            FeedOnClickListener feedOnClickListener = new FeedOnClickListener(itemView.getContext(), feed, position);
            itemParent.setOnClickListener(feedOnClickListener);

            bindSubscriptionAction(itemView.getContext(), feed, position);
            addChildFeeds(itemView.getContext(), feed.subFeeds);
        }


        /**
         * The order matters: old rows are removed first, then the split under the card is
         * adjusted, then children and splits are added, and last the container is tagged as built.
         * Nothing happens when the layout has no subscription_list view.
         */
        private void addChildFeeds(Context context, List<Feed> feeds) {
            if (subFeedLayout != null) {
                subFeedLayout.removeAllViews();
                checkAddListSplit(context, feeds);
                enumChildren(context, subFeedLayout, feeds);
                setViewTag(subFeedLayout);
            }
        }

        /**
         * For n children this adds 2n views, each child followed by a split. For example, 3
         * children give child, normal split, child, normal split, child, last split.
         */
        private void enumChildren(Context context, ViewGroup viewGroup, List<Feed> feeds) {

            if (feeds != null) {

                LayoutInflater layoutInflater = LayoutInflater.from(context);

                if (layoutInflater != null) {
                    int len = feeds.size();
                    for (int index = 0; index < len; ++index) {
                        Feed feed = feeds.get(index);

                        enumChild(context, viewGroup, feed);
                        addSplit(context, viewGroup, len, index);
                    }
                }
            }
        }

        /**
         * Marks the container as built, with a new tag object on every bind.
         */
        private void setViewTag(ViewGroup viewGroup) {
            SubscribeTag subscribeTag = new SubscribeTag();
            subscribeTag.setInit(true);
            viewGroup.setTag(subscribeTag);
        }

        /**
         * Each child row is inflated into the container and gets its own click listener bound to
         * that child.
         */
        private void enumChild(Context context, ViewGroup viewGroup, Feed feed) {

            int layout = R.layout.item_subscribe_feed;
            View baseView = addViewFromLayout(context, layout, viewGroup);

            initChildItem(context, baseView, feed);
            ChildFeedOnClickListener childFeedOnClickListener =
                    new ChildFeedOnClickListener(context, feed);

            baseView.setOnClickListener(childFeedOnClickListener);
        }

        private void initChildItem(Context context, View baseView, Feed feed) {

            setTextViewText(baseView, R.id.tv_feed_title, feed.title);
            DynamicLineTextView textView = (DynamicLineTextView) baseView.findViewById(R.id.tv_feed_title);
            textView.setHideSiblingViewsLineThreshold(1);

            // A null or empty description becomes an empty string, which setTextViewText then
            // hides. Any other description has its surrounding whitespace trimmed.
            String desc = "";
            if (!TextUtils.isEmpty(feed.description)) {
                desc = feed.description.trim();
            }
            setTextViewText(baseView, R.id.tv_feed_des, desc);

            // The child image is requested at 230x230 with quality Q75.
            UIUtil.setAnyImageViewFromId(baseView, R.id.iv_feed_image,
                    ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75));

            // The field is overwritten for each child, so after binding it refers to the last
            // child's footer.
            footer = new FeedFooterHolder(baseView);

            //子条目不显示标签图片和来源
            footer.tagImg.setVisibility(View.GONE);
            footer.sourceTxt.setVisibility(View.GONE);
        }

        /**
         * The last-split layout is used only when index equals len - 1. For len 3, indices 0 and 1
         * get the normal split and index 2 gets the last split.
         */
        private void addSplit(Context context, ViewGroup viewGroup, int len, int index) {
            int layout = LIST_ITEM_SPLIT_LAST;

            if (index != len - 1) {
                layout = LIST_ITEM_SPLIT_NORMAL;
            }

            addViewFromLayout(context, layout, viewGroup);
        }

        /**
         * Only an empty, non-null list switches the card's split to the last-item background. A
         * null or non-empty list leaves the background as it was, including any value from an
         * earlier bind.
         */
        private void checkAddListSplit(Context context, List<Feed> feeds) {

            if (feeds != null) {
                int len = feeds.size();
                if (len == 0) {
                    parentListSplit.setBackgroundResource(R.drawable.subscribe_list_item_split_last_bg);
                }
            }
        }

        /**
         * Shows and sets the text, or hides the view when the text is null or empty. Nothing
         * happens if the view is not found.
         */
        private void setTextViewText(View viewParent, int viewId, String text) {
            TextView textView = (TextView) viewParent.findViewById(viewId);

            if (textView != null) {

                if (!TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

        private void setTagImageUrl(View viewParent, int viewId, String url) {
            AnyImageView imageView = (AnyImageView) viewParent.findViewById(viewId);

            if (imageView != null) {
                if (!TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoaderSupport.instance().loadImage(imageView, url);
                } else {
                    imageView.setVisibility(View.GONE);
                    ImageLoaderSupport.instance().loadImage(imageView, "");
                }
            }
        }

        /**
         * Does nothing when the context or the image view is null, or when the drawable lookup
         * returns null.
         */
        public void setImageViewFromResource(Context context, ImageView imageView, int id) {

            if (context != null) {
                Drawable drawable = context.getResources().getDrawable(id);
                if (drawable != null) {
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
        }

        private void bindSubscriptionAction(Context context, Feed feed, int position) {

            // Without bizSource the button is only made invisible; its previous tag and listener
            // stay until bindView clears the tag.
            if (feed.bizSource == null) {
                subscribeActTxt.setVisibility(View.INVISIBLE);
                return;
            } else {
                subscribeActTxt.setVisibility(View.VISIBLE);
            }

            // An unsubscribed account shows the subscribe icon on a yellow rounded background. A
            // subscribed one shows the other icon on a transparent background.
            if (!feed.bizSource.subScribed) {
                setImageViewFromResource(context, subscribeActTxt, R.drawable.account_interact_subscribe);
                subscribeActTxt.setBackgroundResource(R.drawable.yellow_roundrect_btn);
            } else {
                setImageViewFromResource(context, subscribeActTxt, R.drawable.account_interact_nosubscribe);
                subscribeActTxt.setBackgroundColor(Color.TRANSPARENT);
            }

            // Snapshot that SubscriptionClick reads later, holding the state as of this bind.
            SubscribeClickTag subscribeClickTag = new SubscribeClickTag();
            subscribeClickTag.setSubscribed(feed.bizSource.subScribed);
            subscribeClickTag.setFeed(feed);
            subscribeClickTag.setPosition(position);

            subscribeActTxt.setTag(subscribeClickTag);
            // The content description is the holder's adapter position at this moment, which is -1
            // (RecyclerView.NO_POSITION) when none is known.
            subscribeActTxt.setContentDescription("" + getAdapterPosition());
            subscribeActTxt.setOnClickListener(subscriptionClick);
        }
    }

    /**
     * Set by setViewTag to mark the child container as built. It has no getter.
     */
    public static class SubscribeTag {

        private boolean init = false;

        public void setInit(boolean init) {
            this.init = init;
        }
    }

    /**
     * Bind-time snapshot placed on the subscribe button's tag and read by SubscriptionClick.
     */
    public static class SubscribeClickTag {
        private boolean subscribed;

        private Feed feed;

        private int position;

        public boolean getSubscribed() {
            return this.subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }

        public Feed getFeed() {
            return this.feed;
        }

        public void setFeed(Feed feed) {
            this.feed = feed;
        }

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
