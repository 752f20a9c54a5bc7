/*
 * Binds special-issue magazine cards in the feed and lets the user subscribe to or unsubscribe
 * from the magazine straight from the card. The binder inflates the layout and creates a
 * SpecialIssueViewHolder. The holder's bindView fills the titles, counts, images and subscribe
 * icon, and stores the Feed as the tag of both the item view and the icon. Tapping the icon reads
 * that tag and sends either a subscribe-on or a subscribe-off request through SubscribeService.
 * SubscribeOnListener or SubscribeOffListener then updates the Feed's interact flag, the icon and
 * a toast when the reply arrives. Read-state colours change only through switchFeedStatus.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedInteract;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeIssueResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.mtop.IANMagazineService;
import com.taobao.android.headline.home.mtop.MagazineService;
import com.taobao.android.headline.home.ui.push.PushView;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

public class SpecialIssueBinder extends AbstractFeedViewBinder<SpecialIssueBinder.SpecialIssueViewHolder> {

    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_special_issue_new;
    }

    @Override
    protected SpecialIssueViewHolder createHolderImpl(View view, ViewGroup parent) {
        return new SpecialIssueViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SpecialIssueViewHolder)) {
            throw new IllegalArgumentException("holder is not a CityImageViewHolder." + holder);
        }
        super.bindView(feed, holder, position);
        ((SpecialIssueViewHolder) holder).bindView(feed, position);
    }


    public static class SpecialIssueViewHolder extends RecyclerView.ViewHolder implements IFeedStatusHelper {

        private TextView title;
        private TextView magazineName;
        private TextView termCount;
        private TextView des;
        private TextView subscribeNum;
        private ImageView subscribeImage;
        private AnyImageView imageView;
        private AnyImageView magazineLogo;
        private IANMagazineService service;
        private FeedDetailClick detailClick;

        /**
         * Looks up each child view once and installs a single click listener on the subscribe icon
         * for the holder's whole lifetime. The listener reads the feed from the view tag at click
         * time, so it acts on the feed bound most recently and not on one fixed at construction.
         */
        public SpecialIssueViewHolder(View itemView, int columnId) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_feed_title);
            magazineName = (TextView) itemView.findViewById(R.id.tv_magazine_title);
            termCount = (TextView) itemView.findViewById(R.id.tv_magazine_term_count);
            des = (TextView) itemView.findViewById(R.id.tv_feed_des);
            subscribeNum = (TextView) itemView.findViewById(R.id.tv_magazine_subscribe_num);
            subscribeImage = (ImageView) itemView.findViewById(R.id.iv_issue_state);
            imageView = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
            magazineLogo = (AnyImageView) itemView.findViewById(R.id.iv_magazine_logo);
            subscribeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // The icon's tag is set only in bindView, so a click before the first bind
                    // finds no Feed and does nothing.
                    if (tag instanceof Feed) {
                        Feed feedInner = (Feed) tag;
                        long magazineId = FeedUtil.getMagazineId(feedInner);

                        if (service == null) {
                            service = MagazineService.create(IANMagazineService.class);
                        }

                        // Creating an empty FeedInteract lets the subscribed flag below be read
                        // without a null check.
                        if (feedInner.interact == null) {
                            feedInner.interact = new FeedInteract();
                        }

                        // The branch follows feedInner.interact.subScribed, which the listeners
                        // update on success. The icon drawn in bindView is chosen by
                        // FeedUtil.isMagazineSubscribed instead.
                        if (feedInner.interact.subScribed) {
                            SubscribeService.get().subscribeOff(MTopUtil.getMtopKeyApp(),
                                    MTopUtil.getSubscribeVersion(), MTopUtil.getUserType(),
                                    FeedUtil.getMagazineId(feedInner), 3,
                                    new SubscribeOffListener((ImageView) v, feedInner, IANMagazineService.MAGAZINE_SUBSCRIBE_OFF));
                            // The click event is committed as soon as the request is issued,
                            // before any reply, so it records the attempt and not the outcome.
                            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-SubscribeMagazine", "magazine_id=" + magazineId, "state=offSubscribe");
                        } else {
                            SubscribeService.get().issueSubscribeOn(MTopUtil.getMtopKeyApp(),
                                    MTopUtil.getIssueSubscribeVersion(), MTopUtil.getUserType(),
                                    FeedUtil.getMagazineId(feedInner),
                                    new SubscribeOnListener((ImageView) v, feedInner, IANMagazineService.MAGAZINE_SUBSCRIBE_ON));
                            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-SubscribeMagazine", "magazine_id=" + magazineId, "state=onSubscribe");
                        }
                    }

                }
            });
        }

        @Override
        public void switchFeedStatus(boolean read) {
            // Recolours the title and magazine name for the given read state, then invalidates the
            // item so the new colours are drawn.
            this.initViewState(read);
            itemView.invalidate();
        }

        /**
         * Every view is set again on each bind because holders are recycled. The subscribe icon is
         * chosen from the feed each time, so a reused holder does not keep its previous feed's
         * icon.
         */
        void bindView(Feed feed, int position) {
            title.setText(feed.title);
            magazineName.setText(FeedUtil.getMagazineName(feed));
            termCount.setText(FeedUtil.getMagazineTermCount(feed));
            des.setText(feed.description);
            subscribeNum.setText(FeedUtil.getMagazineSubscribeCount(feed));
            if (FeedUtil.isMagazineSubscribed(feed)) {
                UIUtil.setImageViewFromResource(subscribeImage, R.drawable.icon_issue_subscribe_true);
            } else {
                UIUtil.setImageViewFromResource(subscribeImage, R.drawable.icon_issue_subscribe_false);
            }

            ViewBinderHelper.setAnyImageViewUrl(imageView, ImageUtil.adjustImageQuality(feed.imageUrl, null, ImageUtil.Quality.Q75));
            ViewBinderHelper.setAnyImageViewUrl(magazineLogo, ImageUtil.adjustImageQuality(FeedUtil.getMagazineLogo(feed), null, ImageUtil.Quality.Q75));
            // The icon's tag is what the click listener in the constructor reads to find the feed
            // behind a tap.
            subscribeImage.setTag(feed);
            itemView.setTag(feed);

            // A new FeedDetailClick is built on each bind so the position it carries matches the
            // row now shown.
            detailClick = new FeedDetailClick(columnId, position);
            itemView.setOnClickListener(detailClick);
        }


        /**
         * Read rows get 0xFF666666 on the title and magazine name, unread rows get 0xFF051B28. The
         * other text views keep their layout colours.
         */
        private void initViewState(boolean isRead) {
            if (isRead) {
                title.setTextColor(0xFF666666);
                magazineName.setTextColor(0xFF666666);
            } else {
                title.setTextColor(0xFF051B28);
                magazineName.setTextColor(0xFF051B28);
            }
        }

    }

    /**
     * Left empty, so binding applies no read colouring to this card. Colours change only when the
     * holder's switchFeedStatus is called.
     */
    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Handles the issue-subscribe reply. Only weak references to the icon and the feed are kept,
     * so a pending request does not hold them. If either was null at construction, or has been
     * collected by the time the reply arrives, success is ignored.
     */
    private static class SubscribeOnListener extends ANCallbackEx<SubscribeIssueResp> {
        private WeakReference<ImageView> stateRef;

        private WeakReference<Feed> item;

        private final int requestType;

        public SubscribeOnListener(ImageView stateRef, Feed item, int requestType) {
            if (stateRef != null && item != null) {
                this.stateRef = new WeakReference<>(stateRef);
                this.item = new WeakReference<Feed>(item);
            }

            this.requestType = requestType;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest request, SubscribeIssueResp result) {
            if (stateRef == null || stateRef.get() == null || item == null || item.get() == null) {
                return;
            }

            // Nothing changes unless the reply reports success, so after a failed call the icon
            // and the flag keep their old values.
            if (null != result && result.success) {
                Feed feed = item.get();
                if (feed.interact == null) {
                    feed.interact = new FeedInteract();
                }
                // The holder always builds this listener with MAGAZINE_SUBSCRIBE_ON. Any other
                // requestType would turn a successful reply into a no-op.
                if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_ON) {
                    feed.interact.subScribed = true;
                    UIUtil.setImageViewFromResource(stateRef.get(), R.drawable.icon_issue_subscribe_true);
                    // If allowPushDone is false, the push prompt is shown in place of the success
                    // toast, so the user sees exactly one of the two.
                    if (!result.allowPushDone) {
                        PushView.showPushView(stateRef.get().getContext());
                    } else {
                        Toast.makeText(stateRef.get().getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        @Override
        public void onCancelEx() {

        }

        /**
         * Errors need only the icon's context, so the feed reference is not checked here. The same
         * retry toast shows whatever the error code is.
         */
        @Override
        public void onErrorEx(ANResponse data, ANRequest request, int code) {
            if (stateRef == null || stateRef.get() == null) {
                return;
            }
            Toast.makeText(stateRef.get().getContext(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Counterpart of SubscribeOnListener for the unsubscribe call, with the same weak-reference
     * rules. Its response type reports success through the result field rather than success.
     */
    private static class SubscribeOffListener extends ANCallbackEx<SubscribeResp> {
        private WeakReference<ImageView> stateRef;

        private WeakReference<Feed> item;

        private final int requestType;

        public SubscribeOffListener(ImageView stateRef, Feed item, int requestType) {
            if (stateRef != null && item != null) {
                this.stateRef = new WeakReference<>(stateRef);
                this.item = new WeakReference<Feed>(item);
            }

            this.requestType = requestType;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest request, SubscribeResp result) {
            if (stateRef == null || stateRef.get() == null || item == null || item.get() == null) {
                return;
            }

            if (null != result && result.result) {
                Feed feed = item.get();
                if (feed.interact == null) {
                    feed.interact = new FeedInteract();
                }
                if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_OFF) {
                    // Clears the selected state as well as setting the unsubscribed drawable, then
                    // resets the feed's flag so the next tap sends a subscribe request.
                    stateRef.get().setSelected(false);
                    feed.interact.subScribed = false;
                    UIUtil.setImageViewFromResource(stateRef.get(), R.drawable.icon_issue_subscribe_false);
                    Toast.makeText(stateRef.get().getContext(), "已取消订阅", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onCancelEx() {

        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest request, int code) {
            if (stateRef == null || stateRef.get() == null) {
                return;
            }
            Toast.makeText(stateRef.get().getContext(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
        }

    }
}
