/*
 * Shows one magazine cell in the inner list: cover image, title, a subscribe toggle and a newest
 * marker. Binding stores the feed as a tag on both the cell and the toggle, and the click
 * listeners read it back. A cell click opens the web detail, records the feed through
 * UpdateDataUtil and hides the marker. A toggle click sends a subscribe or unsubscribe request
 * based on the feed's current subscribed flag. SubscribeListener applies the result to the toggle
 * and the feed only after a successful response.
 */
package com.taobao.android.headline.home.home.adapter.binder.bundle.magazine;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedInteract;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.binder.common.issue.BaseHolder;
import com.taobao.android.headline.home.mtop.IANMagazineService;
import com.taobao.android.headline.home.mtop.MagazineService;
import com.taobao.android.headline.home.util.UpdateDataUtil;
import com.taobao.android.headline.home.util.Utils;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

/**
 * 杂志集合子Holder
 */
public class MagazineHolder extends BaseHolder {

    private AnyImageView imageView;
    private TextView title;
    private View state;
    /**
     * position and binderPosition are refreshed on every bind; click tracking reports position +
     * 1, so the first cell is reported as 1.
     */
    private int position;
    private int binderPosition;
    private View rightDivider;
    //最新
    private View newer;

    /**
     * Created lazily on the first subscribe click and then kept for the holder's lifetime.
     */
    private IANMagazineService service;


    public MagazineHolder(View itemView) {
        super(itemView);
        imageView = (AnyImageView) itemView.findViewById(R.id.iv_feed_image);
        title = (TextView) itemView.findViewById(R.id.tv_feed_title);
        state = itemView.findViewById(R.id.magazine_subscribe_state);
        this.rightDivider = itemView.findViewById(R.id.right_divider);
        this.newer = itemView.findViewById(R.id.tag_is_newer);
        // The listeners are set once here and read the feed from the clicked view's tag, so one
        // listener serves every feed the holder is rebound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Feed) {
                    Feed feed = (Feed) tag;
                    // Falls back to feedId when extendInfo is missing or magazineId is 0; for
                    // example, magazineId 0 with feedId 55 is reported as "55".
                    String magazineId = (feed.extendInfo != null && feed.extendInfo.magazineId != 0 ? String.valueOf(feed.extendInfo.magazineId) : String.valueOf(feed.feedId));
                    Utils.go2WebDetail(v.getContext(), feed);
                    UpdateDataUtil.set(feed);
                    // Hides the marker right away without waiting for a rebind; on later binds its
                    // visibility comes from UpdateDataUtil.get.
                    MagazineHolder.this.newer.setVisibility(View.GONE);
                    //点击杂志
                    TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Feed", "magazine_id=" + magazineId, "no_id=" + (position + 1));
                }
            }
        });
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Object tag = v.getTag();
                if (tag instanceof Feed) {
                    Feed feed = (Feed) tag;
                    String magazineId = (feed.extendInfo != null && feed.extendInfo.magazineId != 0 ? String.valueOf(feed.extendInfo.magazineId) : String.valueOf(feed.feedId));
                    if (service == null) {
                        service = MagazineService.create(IANMagazineService.class);
                    }
                    // A missing interact gets a fresh object before the subscribed flag is read,
                    // so the check below cannot hit null.
                    if (feed.interact == null) {
                        feed.interact = new FeedInteract();
                    }
                    // The request direction follows the flag as it is now, and the id sent is
                    // bizSource.id when present, otherwise feedId. The flag and the toggle change
                    // only in SubscribeListener after the server confirms, so a second tap before
                    // the reply sends the same request again.
                    if (feed.interact.subScribed) {
                        //取消订阅杂志
                        SubscribeService.get().subscribeOff(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeVersion(), MTopUtil.getUserType(), feed != null && feed.bizSource != null ? feed.bizSource.id : feed.feedId,
                                3, new SubscribeListener(v, feed, IANMagazineService.MAGAZINE_SUBSCRIBE_OFF));
                        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-SubscribeMagazine", "magazine_id=" + magazineId, "no_id=" + (position + 1), "state=offSubscribe");
                    } else {
                        //订阅杂志
                        SubscribeService.get().subscribeOn(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeVersion(), MTopUtil.getUserType(), feed != null && feed.bizSource != null ? feed.bizSource.id : feed.feedId,
                                3, new SubscribeListener(v, feed, IANMagazineService.MAGAZINE_SUBSCRIBE_ON));
                        TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-SubscribeMagazine", "magazine_id=" + magazineId, "no_id=" + (position + 1), "state=onSubscribe");
                    }

                }
            }
        });
    }

    /**
     * Runs on every bind, including for recycled holders, so each view state is set in both
     * branches to overwrite what an earlier feed left. A null item only updates the two positions
     * and leaves the views as they were.
     */
    @Override
    public void onBindViewHolder(Feed item, int position, int binderPosition, boolean isLast) {
        this.position = position;
        this.binderPosition = binderPosition;
        if (item != null) {
            itemView.setTag(item);
            // The image URL first goes through ImageUtil.adjustImageQuality at Q75 before it is
            // loaded.
            ViewBinderHelper.setAnyImageViewUrl(imageView, ImageUtil.adjustImageQuality(item.imageUrl, null, ImageUtil.Quality.Q75));
            title.setText(item.title);
            // The toggle carries the same feed as the cell so its listener sends the request for
            // this item.
            state.setTag(item);
            if (UpdateDataUtil.get(item)) {
                newer.setVisibility(View.VISIBLE);
            } else {
                newer.setVisibility(View.GONE);
            }
            if (item.interact == null) {
                item.interact = new FeedInteract();
            }
            if (item.interact.subScribed) {
                state.setSelected(true);
            } else {
                state.setSelected(false);
            }
            // Only the last cell shows the right divider, as decided by the isLast flag that
            // MagazineAdapter computes.
            if (isLast) {
                rightDivider.setVisibility(View.VISIBLE);
            } else {
                rightDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the toggle view and the feed weakly, so a pending request does not keep a
     * scrolled-away cell or its feed alive. If either was null at construction or has since been
     * collected, the result is dropped.
     */
    private static class SubscribeListener extends ANCallbackEx<SubscribeResp> {
        private WeakReference<View> stateRef;
        private WeakReference<Feed> item;
        private final int requestType;

        public SubscribeListener(View state, Feed item, int requestType) {
            if (state != null && item != null) {
                this.stateRef = new WeakReference<>(state);
                this.item = new WeakReference<Feed>(item);
            }
            this.requestType = requestType;
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp result) {
            // The toggle, the feed and the result must all still be present; a response whose
            // result is false changes nothing and shows no message.
            if (stateRef != null && stateRef.get() != null && item != null && item.get() != null && result != null) {
                if (result.result) {
                    //订阅调用成功
                    Feed feed = item.get();
                    if (feed.interact == null) {
                        feed.interact = new FeedInteract();
                    }
                    // requestType picks the new state; any other value leaves both the view and
                    // the feed unchanged.
                    if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_ON) {
                        // The view and the feed flag are updated together so a later rebind of
                        // this feed shows the same state.
                        stateRef.get().setSelected(true);
                        feed.interact.subScribed = true;
                        Toast.makeText(stateRef.get().getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
                    } else if (requestType == IANMagazineService.MAGAZINE_SUBSCRIBE_OFF) {
                        stateRef.get().setSelected(false);
                        feed.interact.subScribed = false;
                        Toast.makeText(stateRef.get().getContext(), "已取消订阅", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }

        /**
         * Any error only shows a retry toast; the toggle and the flag stay as they were, so the
         * user can tap again.
         */
        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            if(stateRef != null && stateRef.get()!=null){
                Toast.makeText(stateRef.get().getContext(), "系统错误请重试!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }
}
