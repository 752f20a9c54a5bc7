/*
 * Binds an account (subscription source) feed card in a RecyclerView: a header with the source's
 * icon, name and subscriber count, a subscribe button, and a vertical list of the source's child
 * feeds built by inflating one row per feed. bindView first checks the holder type, then runs the
 * base binding, then has SubscriptionCardViewHolder fill the header, the button and the child
 * list. Child rows are rebuilt from scratch on every bind, because recycled holders still hold the
 * rows of their last feed. The subscribe button does not change state itself. Its click posts a
 * SubscriptionFeedEvent built from a tag that was stored on the button at bind time.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.event.SubscriptionFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.DynamicLineTextView;

import java.util.List;

public class AccountBinder extends AbstractFeedViewBinder<AccountBinder.SubscriptionCardViewHolder> {

    /**
     * Separator layouts placed after each child row: NORMAL after every row except the last, which
     * gets LAST.
     */
    public static final int LIST_ITEM_SPLIT_NORMAL = R.layout.item_subscription_feed_split_normal;
    public static final int LIST_ITEM_SPLIT_LAST = R.layout.item_subscription_feed_split_last;

    public AccountBinder(int columnId) {
        super(columnId);
    }


    protected int getLayoutResId(long type){
        return R.layout.item_account_feed;
    }

    protected SubscriptionCardViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SubscriptionCardViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Fails fast on a wrong holder type, before the base class binds anything.
        if (!(holder instanceof SubscriptionCardViewHolder)) {
            throw new IllegalArgumentException("type cast error. should be SubscriptionCardViewHolder, but " + holder);
        }

        super.bindView(feed, holder, position);
        SubscriptionCardViewHolder cardImageViewHolder = (SubscriptionCardViewHolder) holder;
        cardImageViewHolder.bindView(feed, position);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void exposure(Feed feed) {
        // Records an exposure of this card, keyed by the binder's column and the feed id.
        TBSUserTracker.saveExposureFeed("ShowSource", "source_id", columnId, feed.feedId);
    }


    /**
     * Marker stored as the tag of the child-feed container once its rows have been rebuilt.
     * setViewTag always sets init to true.
     */
    public static class SubscribeTag {
        private boolean init = false;

        public void setInit(boolean init) {
            this.init = init;
        }
    }

    /**
     * Data carried on the subscribe button's tag: the feed, its subscribed state when it was
     * bound, and the list position. SubscriptionClick reads it back on click.
     */
    public static class SubscribeClickTag {
        private Feed feed;
        private boolean subscribed;
        private int position;

        public boolean getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }

        public Feed getFeed() {
            return feed;
        }

        public void setFeed(Feed feed) {
            this.feed = feed;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    private static class ChildFeedOnClickListener implements View.OnClickListener {
        private Context mContext;
        private final Feed mFeed;

        public ChildFeedOnClickListener(Context context, Feed feed) {
            mContext = context;
            mFeed = feed;
        }

        @Override
        public void onClick(View v) {
            // A child row with an empty detail URL does nothing on click.
            if (!TextUtils.isEmpty(mFeed.detailUrl)) {
                NavHelper.nav(mContext, mFeed.detailUrl);
            }
        }
    }

    /**
     * 自定义content监听器
     */
    private static class FeedOnClickListener implements View.OnClickListener {
        private Context mContext;
        private final Feed mFeed;

        public FeedOnClickListener(Context context,Feed feed) {
            mContext = context;
            mFeed = feed;
        }

        @Override
        public void onClick(View v) {
            // Navigation and the click tracking happen together and only for a non-empty detail
            // URL. This listener is attached only when bizSource is non-null, so reading
            // bizSource.id here depends on that.
            if (!TextUtils.isEmpty(mFeed.detailUrl)) {
                NavHelper.nav(mContext, mFeed.detailUrl);
                TBSUserTracker.clickButton("Page_Headline", "Account", "source_id=" + mFeed.bizSource.id);
            }
        }
    }

    // click on the subscribe button posts a subscription event with the tagged feed and position
    static class SubscriptionClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener instance is shared by every bind of a holder. All per-feed data comes
            // from the view's tag, and clicks on views without a SubscribeClickTag are ignored.
            Object tag = v.getTag();
            if (tag instanceof SubscribeClickTag) {
                SubscribeClickTag clickTag = (SubscribeClickTag) tag;
                SubscriptionFeedEvent event = new SubscriptionFeedEvent();
                // The event carries the state shown when the button was bound, not a toggled
                // value. Acting on it is left to whoever subscribes on the event bus.
                event.setSubscribed(clickTag.getSubscribed());
                event.setFeed(clickTag.feed);
                event.setPosition(clickTag.position);
                EventCenter.getEventBus().post(event);
            }
        }

    }

    /**
     * Caches the card's views once, in the constructor. Every bind reuses them, apart from the
     * child rows, which are re-inflated.
     */
    public static class SubscriptionCardViewHolder extends RecyclerView.ViewHolder {
        private View itemParent;
        private View parentListSplit;
        private SimpleDraweeView feedImg;
        private TextView accountNameTxt;
        private TextView subscribeNumTxt;
        private TextView subscribeTimeTxt;
        private ImageView subscribeActTxt;
        private ViewGroup subFeedLayout;
        private FeedDetailClick detailClick;
        private SubscriptionClick subscriptionClick;

        public SubscriptionCardViewHolder(View itemView, int columnId) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.subscription_item_parent);
            parentListSplit = itemView.findViewById(R.id.subscribe_parent_list_split);
            feedImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_feed_image);
            accountNameTxt = (TextView) itemView.findViewById(R.id.tv_account_name);
            subscribeNumTxt = (TextView) itemView.findViewById(R.id.subscribe_add_number);

            subscribeTimeTxt = (TextView) itemView.findViewById(R.id.subscribe_add_time);
            subscribeActTxt = (ImageView) itemView.findViewById(R.id.tv_subscribe_btn);
            subFeedLayout = (ViewGroup) itemView.findViewById(R.id.subscription_list);
            detailClick = new FeedDetailClick(columnId);
            subscriptionClick = new SubscriptionClick();
        }


        /**
         * When bizSource is null, the header is cleared and its click is removed.
         */
        void bindView(Feed feed, int position) {
            // The header is filled only when the feed has a source. Otherwise every header field
            // is reset so a recycled holder shows nothing left over from its previous feed.
            if (feed.bizSource != null) {
                ViewBinderHelper.setDraweeViewUrl(feedImg, feed.bizSource.icon);
                ViewBinderHelper.setViewHolderText(accountNameTxt, feed.bizSource.name);
                // The subscriber count is formatted by ViewBinderHelper.formatCount and then
                // placed into the attend_nums string.
                ViewBinderHelper.setViewHolderText(subscribeNumTxt, itemView.getContext().getString(R.string.attend_nums, ViewBinderHelper.formatCount(feed.bizSource.subScribeCount)));

                itemParent.setTag(feed);

                FeedOnClickListener feedOnClickListener = new FeedOnClickListener(itemView.getContext(), feed);
                itemParent.setOnClickListener(feedOnClickListener);
            } else {
                feedImg.setController(null);
                accountNameTxt.setText("");
                subscribeNumTxt.setText("");
                itemParent.setTag(null);
                itemParent.setOnClickListener(null);
            }

            // The button and the child list are bound whether or not bizSource is present.
            bindSubscriptionAction(itemView.getContext(), feed, position);

            addChildFeeds(itemView.getContext(), feed.subFeeds);
        }


        private void addChildFeeds(Context context, List<Feed> feeds) {
            ViewGroup parent = subFeedLayout;
            if (parent != null) {
                // Clearing first is required. Without it, rows from earlier binds of this recycled
                // holder would pile up under the new ones.
                parent.removeAllViews();
                checkAddListSplit(context, feeds);
                enumChildren(context, parent, feeds);
                // The container is marked as initialised even when feeds is null and no rows were
                // added.
                setViewTag(parent);

            }
        }

        private void enumChildren(Context context, ViewGroup parent, List<Feed> feeds) {
            if (feeds != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                if (layoutInflater != null) {
                    int count = feeds.size();
                    // Each feed adds two views, its row and then a separator. For 3 feeds the
                    // order is row, normal, row, normal, row, last.
                    for (int i = 0; i < count; i++) {
                        Feed feed = feeds.get(i);
                        enumChild(context, parent, feed);
                        addSplit(context, parent, count, i);
                    }
                }
            }
        }

        private void setViewTag(ViewGroup parent) {
            SubscribeTag tag = new SubscribeTag();
            tag.setInit(true);
            parent.setTag(tag);
        }

        private void enumChild(Context context, ViewGroup parent, Feed feed) {
            int layoutId = R.layout.item_subscribe_feed;
            View childView = addViewFromLayout(context, layoutId, parent);
            initChildItem(context, childView, feed);
            ChildFeedOnClickListener childFeedListener = new ChildFeedOnClickListener(context, feed);
            childView.setOnClickListener(childFeedListener);
        }

        private void initChildItem(Context context, View childView, Feed feed) {
            setTextViewText(childView, R.id.tv_feed_title, feed.title);
            // The title view is cast straight to DynamicLineTextView, so the item_subscribe_feed
            // layout must use that class for tv_feed_title.
            DynamicLineTextView textView = ((DynamicLineTextView) childView.findViewById(R.id.tv_feed_title));
            textView.setHideSiblingViewsLineThreshold(1);
            // A null or empty description becomes an empty string, which setTextViewText hides.
            // Any other description is trimmed.
            setTextViewText(childView, R.id.tv_feed_des, TextUtils.isEmpty(feed.description) ? "" : feed.description.trim());
            // Child thumbnails request a 230x230 image at Q75 quality.
            String img = ImageUtil.adjustImageQuality(feed.imageUrl, "230x230", ImageUtil.Quality.Q75);
            ViewBinderHelper.setDraweeViewUrl(childView, R.id.iv_feed_image, img);

            // Only the first tag's image is shown. With no tags, the freshly inflated tag view
            // keeps its layout default.
            if (feed.tagList != null && !feed.tagList.isEmpty()) {
                setTagImageUrl(childView, R.id.iv_feed_tag_image, feed.tagList.get(0).imageUrl);
            }

            int viewNum = feed.interact.viewNum;
            // A negative view count leaves the read-count view as inflated. Zero or more shows,
            // for example, 12 followed by the readnum suffix string.
            if (viewNum >= 0) {
                String str = String.valueOf(viewNum) + getResourcesString(context, R.string.subscribe_list_item_readnum_extend);
                setTextViewText(childView, R.id.tv_feed_readCount, str);
            }
        }

        private void addSplit(Context context, ViewGroup parent, int count, int i) {
            int layoutId = LIST_ITEM_SPLIT_LAST;
            // Only the final index, count - 1, gets the last-style separator.
            if (i != count - 1) {
                layoutId = LIST_ITEM_SPLIT_NORMAL;
            }
            addViewFromLayout(context, layoutId, parent);
        }

        private void checkAddListSplit(Context context, List<Feed> feeds) {
            if (feeds != null) {
                int feedSize = feeds.size();
                // The parent separator's background is changed only when the list is present and
                // empty. A null list, or a non-empty one, leaves it untouched.
                if (feedSize <= 0) {
                    parentListSplit.setBackgroundResource(R.drawable.subscribe_list_item_split_last_bg);
                }
            }
        }

        private void setTextViewText(View parent, int id, String text) {
            TextView textView = (TextView) parent.findViewById(id);
            if (textView != null) {
                // Empty or null text hides the view with GONE rather than showing a blank line. A
                // missing view id is silently skipped.
                if (!TextUtils.isEmpty(text)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }

        private void setTagImageUrl(View parent, int id, String url) {
            SimpleDraweeView view = (SimpleDraweeView) parent.findViewById(id);
            if (view != null) {
                // A URL that is present shows and loads the tag image. An empty one hides the
                // view.
                if (!TextUtils.isEmpty(url)) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageURI(Uri.parse(url));
                } else {
                    view.setVisibility(View.GONE);
                    view.setImageURI(Uri.parse(""));
                }
            }
        }


        /**
         * Returns null when the context or its Resources is null. Otherwise it returns the string
         * for the id.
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

        public void setImageViewFromResource(Context context, ImageView imageView, int id) {
            if (context != null) {
                Drawable drawable = context.getResources().getDrawable(id);
                if (drawable != null && imageView != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        }


        /**
         * Inflates against the parent so the row gets the parent's layout params, but with
         * attachToRoot false. It then adds the view explicitly and returns it. It returns null,
         * with nothing added, when the context or inflater is null.
         */
        public static View addViewFromLayout(Context context, int layoutId, ViewGroup parent) {
            View pView = null;
            if (context != null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                if (layoutInflater != null) {
                    pView = layoutInflater.inflate(layoutId, parent, false);
                    parent.addView(pView);
                }
            }
            return pView;
        }

        private void bindSubscriptionAction(Context context, Feed feed, int position) {
            // INVISIBLE keeps the button's space in the layout, so the header does not shift when
            // a feed has no source.
            if (feed.bizSource == null) {
                subscribeActTxt.setVisibility(View.INVISIBLE);
            } else {
                subscribeActTxt.setVisibility(View.VISIBLE);
                // Not subscribed shows the subscribe icon on a yellow rounded background.
                // Subscribed shows the other icon on a transparent background.
                if (!feed.bizSource.subScribed) {
                    setImageViewFromResource(context, subscribeActTxt, R.drawable.account_interact_subscribe);
                    subscribeActTxt.setBackgroundResource(R.drawable.yellow_roundrect_btn);
                } else {
                    setImageViewFromResource(context, subscribeActTxt, R.drawable.account_interact_nosubscribe);
                    subscribeActTxt.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }
                SubscribeClickTag tag = new SubscribeClickTag();
                tag.setSubscribed(feed.bizSource.subScribed);
                tag.setFeed(feed);
                tag.setPosition(position);
                subscribeActTxt.setTag(tag);
                // The content description is set to the holder's current adapter position, which
                // may differ from the position passed in.
                subscribeActTxt.setContentDescription("" + getAdapterPosition());
                subscribeActTxt.setOnClickListener(subscriptionClick);
            }
        }

    }
}
