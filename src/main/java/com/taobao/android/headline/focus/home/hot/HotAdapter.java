/*
 * Shows keyword feeds in a RecyclerView, each row with a cover image, a name, a heat level and a
 * subscribe button. Callers fill the list with add and clear, neither of which notifies the view,
 * so a notifyDataSetChanged call must follow. Tapping a row opens the feed's detail URL, and
 * tapping the button sends a subscribe or unsubscribe request chosen by the feed's current flag.
 * On success the request's callback finds its feed again with indexOf, flips the flag through
 * setFeedSubscribed and rebinds every row, which repaints the button.
 */
package com.taobao.android.headline.focus.home.hot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;
import com.taobao.android.headline.focus.util.FocusUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order: adapter position n binds mList.get(n), and getItemCount is its size.
     */
    private List<KeyWordFeed> mList;

    public HotAdapter() {
        mList = new ArrayList<>();
    }

    /**
     * Appends the given items after the current ones; a null list makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void add(List<KeyWordFeed> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UIUtil.inflaterViewFromRes(parent.getContext(), R.layout.tab_fragment_focus_hot_list_item, null);
        return new HotHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // RecyclerView only binds positions below getItemCount, so this get stays in range while
        // the list is unchanged between notify and bind.
        final KeyWordFeed feed = mList.get(position);
        if (feed == null){
            return;
        }

        HotHolder hd = (HotHolder) holder;
        final Context context = hd.itemView.getContext();

        if (hd.itemView != null){
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.nav(context, feed.getDetailUrl());
                    TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_KeyWord", "KeyWord_id=" + feed.getKeyId());
                }
            });
        }

        // The left divider is visible on the first row only, where position is 0.
        UIUtil.setViewVisibleFromId(hd.itemView, R.id.list_item_left_split, (position==0));

        // Asks ImageUtil for a 300x300, Q75 version of the cover URL and passes that to the image
        // view instead of the raw URL.
        String adjustUrl = ImageUtil.adjustImageQuality(feed.getCoverPicUrl(), "300x300", ImageUtil.Quality.Q75);

        FocusUtil.setAnyImageViewFromId(hd.itemView, R.id.list_item_image, adjustUrl);
        UIUtil.setTextViewTextFromId(hd.itemView, R.id.list_item_text, feed.getName());
        // The position is captured at bind time; the callback looks its feed up again when the
        // request returns, since the list may have changed by then.
        UIUtil.setViewOnClickListenerFromId(hd.itemView, R.id.list_item_subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read when the button is tapped, not when the row is bound, so once
                // setFeedSubscribed flips it, the next tap sends the opposite request.
                if (feed.isSubScribed()) {
                    subscribeOff(context, feed.getKeyId(), position);
                } else {
                    subscribeOn(context, feed.getKeyId(), position);
                }
            }
        });
        UIUtil.setFireHot(hd.itemView, R.id.rb_fire_hot, feed.getHeatLevel());


        // The button's background and icon both follow the subscribed flag, so the rebind that
        // setFeedSubscribed triggers switches between the plus icon and the subscribed icon.
        if (feed.isSubScribed()) {
            UIUtil.setViewBackgroundFromId(hd.itemView, R.id.list_item_subscribe, R.drawable.focus_hot_list_item_has_subscribe_bg);
            UIUtil.setImageViewFromResource(hd.itemView, R.id.list_item_subscribe, context, R.drawable.icon_subscribed);
        } else {

            UIUtil.setViewBackgroundFromId(hd.itemView, R.id.list_item_subscribe, R.drawable.focus_hot_list_item_no_subscribe_bg);
            UIUtil.setImageViewFromResource(hd.itemView, R.id.list_item_subscribe, context, R.drawable.icon_plus_13dp);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Sets the flag on the feed at pos and then redraws the whole list rather than one row; pos
     * must lie in 0..size-1, or get throws IndexOutOfBoundsException.
     */
    public void setFeedSubscribed(int pos, boolean status) {
        KeyWordFeed feed = mList.get(pos);
        if (feed != null){
            feed.setSubScribed(status);
        }
        notifyDataSetChanged();
    }

    /**
     * Sends the subscribe request for feedId and logs the tap with state=2; the row changes only
     * later, when the callback's onSuccessEx runs.
     */
    private void subscribeOn(Context context, long feedId, final int position) {
        // 订阅话题
        HotSubscribeOnANCallback callback = new HotSubscribeOnANCallback(context, position);
        SubscribeService.get().subscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(), MTopUtil.getUserType(), feedId, callback);
        TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_Button-AccountBtn", "KeyWord_id=" + feedId, "state=2");
    }

    /**
     * Mirrors subscribeOn with the unsubscribe request and a state=1 click log; the flag is
     * cleared only on success.
     */
    private void subscribeOff(Context context, long feedId, final int position) {
        HotSubscribeOffANCallback callback = new HotSubscribeOffANCallback(context, position);
        SubscribeService.get().unSubscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(), MTopUtil.getUserType(), feedId, callback);
        TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_Button-AccountBtn", "KeyWord_id=" + feedId, "state=1");
    }

    /**
     * Captures the feed object at position when the request is made, so a later success updates
     * that same feed even if rows have shifted. The Context is held weakly, so this pending
     * callback does not keep it reachable.
     */
    public class HotSubscribeOffANCallback extends ANCallbackEx<SubscribeResp> {

        private WeakReference<Context> refContext;
        private int mPosition;

        private KeyWordFeed mFeed;

        public HotSubscribeOffANCallback(Context context, int position) {
            super();
            this.refContext = new WeakReference<Context>(context);
            this.mPosition = position;
            this.mFeed = mList.get(position);
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
            // Example: the request was sent from row 3 and two rows above it were removed
            // meanwhile; indexOf now returns 1, and row 1 is cleared. If the feed is gone, indexOf
            // gives -1, and only the toast runs.
            int pos = mList.indexOf(mFeed);
            if (pos >= 0) {
                setFeedSubscribed(pos, false);
            }

            BaseUtil.showShortToast(refContext.get(), "取消聚焦");
        }

        /**
         * Errors and cancellations leave the flag unchanged, so the button keeps showing its
         * earlier state.
         */
        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Same flow as the unsubscribe callback, except that success sets the flag to true and shows a
     * different toast.
     */
    public class HotSubscribeOnANCallback extends ANCallbackEx<SubscribeResp> {

        private WeakReference<Context> refContext;
        private int mPosition;

        private KeyWordFeed mFeed;

        public HotSubscribeOnANCallback(Context context, int position) {
            super();
            this.refContext = new WeakReference<Context>(context);
            this.mPosition = position;
            this.mFeed = mList.get(position);
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
            int pos = mList.indexOf(mFeed);
            if (pos >= 0) {
                setFeedSubscribed(pos, true);
            }

            BaseUtil.showShortToast(refContext.get(), "聚焦成功");
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Holds only the item view; onBindViewHolder finds each child by id on itemView every time it
     * binds.
     */
    public class HotHolder extends RecyclerView.ViewHolder {
        public HotHolder(View itemView) {
            super(itemView);
        }
    }
}
