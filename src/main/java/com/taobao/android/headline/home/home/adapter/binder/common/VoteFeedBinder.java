/*
 * Renders two-option vote cards in a feed list and submits a vote when an option is tapped. The
 * binder checks the holder type and hands the feed to VoteViewHolder, which shows either the two
 * option buttons or the result bars, depending on feed.vote.voted. Each button carries tags for
 * its holder, its topic and its side. VoteClick reads these tags, sends the vote request and logs
 * a click event. On a successful result, VoteCallback adds one to the topic's count, marks the
 * feed voted and rebinds the card with animation if the holder still shows the same feed.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedVoteDetail;
import com.taobao.android.headline.common.ui.ocx.progress.PercentProgressBar;
import com.taobao.android.headline.common.ui.ocx.progress.PercentTextView;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.model.status.FeedStatusManager;
import com.taobao.android.headline.home.model.vote.IVoteService;
import com.taobao.android.headline.home.model.vote.VoteApiService;
import com.taobao.android.headline.home.model.vote.resp.VoteResp;
import com.taobao.android.headline.home.util.ViewBinderHelper;

import java.lang.ref.WeakReference;

/**
 * Binder for vote feed.
 */

public class VoteFeedBinder extends AbstractFeedViewBinder<VoteFeedBinder.VoteViewHolder> {
    /**
     * Side markers stored on each button under the select-layout tag key; VoteClick maps them to
     * the tracking state label.
     */
    private static final int sLEFT = 0;
    private static final int sRIGHT = 1;


    @Override
    protected int getLayoutResId(long type) {
        return R.layout.item_vote_feed;
    }

    @Override
    protected VoteViewHolder createHolderImpl(View view, ViewGroup parent) {
        // Every holder gets its own VoteClick bound to this binder's columnId, so taps report the
        // column the binder serves.
        return new VoteViewHolder(view, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Fails fast with a descriptive message on a foreign holder type, rather than letting the
        // cast below throw ClassCastException.
        if (!(holder instanceof VoteViewHolder)) {
            throw new IllegalArgumentException("holder is not a VoteViewHolder." + holder);
        }

        // Base binding runs first; the holder's own bindView then fills the vote views and finally
        // tags itemView with the feed.
        super.bindView(feed, holder, position);

        VoteViewHolder viewHolder = (VoteViewHolder) holder;
        viewHolder.bindView(feed);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Read state only picks the title color; the holder check that follows throws for a
        // foreign holder whatever this value is.
        boolean isRead = FeedStatusManager.getInstance().isFeedRead(feed);

        if (!(holder instanceof VoteViewHolder)) {
            throw new IllegalArgumentException("holder is not a VoteViewHolder." + holder);
        }

        VoteViewHolder voteViewHolder = (VoteViewHolder) holder;
        voteViewHolder.initViewState(isRead);
    }

    /**
     * Handles the response to one vote request. Every object is held weakly, so a pending request
     * does not keep the screen, the card or the feed alive; each use checks both the field and its
     * referent.
     */
    static class VoteCallback implements IANCallback<VoteResp> {
        private WeakReference<Context> mContextRef;

        private WeakReference<Feed> mFeedRef;

        private WeakReference<FeedVoteDetail> mVoteDetailRef;

        private WeakReference<VoteViewHolder> mHolderRef;

        /**
         * A null argument leaves the matching field null, which the handlers treat the same as a
         * cleared reference.
         */
        public VoteCallback(Context context,Feed feed, FeedVoteDetail voteDetail, VoteViewHolder holder) {
            if (context != null) {
                mContextRef = new WeakReference<>(context);
            }
            if(feed != null) {
                mFeedRef = new WeakReference<>(feed);
            }
            if (voteDetail != null) {
                mVoteDetailRef = new WeakReference<>(voteDetail);
            }
            if (holder != null) {
                mHolderRef = new WeakReference<>(holder);
            }
        }

        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, VoteResp voteResp) {
            // A response whose result is false is handled like a network error and only shows the
            // failure toast.
            if (voteResp.result) {
                if (mVoteDetailRef != null && mVoteDetailRef.get() != null) {
                    // Counts the user's vote locally so the result bars include it without a
                    // refetch; for example, 29 votes become 30.
                    mVoteDetailRef.get().voteNum+=1;
                }

                if (mFeedRef != null && mFeedRef.get() != null) {
                    mFeedRef.get().vote.voted = true;
                    // The identity check against itemView's tag skips the rebind when the holder
                    // was recycled for another feed during the request; the voted flag is still
                    // set, so a later bind shows the results.
                    if (mHolderRef != null && mHolderRef.get() != null
                            && mHolderRef.get().itemView.getTag() == mFeedRef.get()) {
                        // Passing true animates the bars and percentages to their new values.
                        mHolderRef.get().bindView(mFeedRef.get(), true);
                    }
                }
            } else if (mContextRef != null && mContextRef.get() != null) {
                Toast.makeText(mContextRef.get(), "投票失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
            if (mContextRef != null && mContextRef.get() != null) {
                Toast.makeText(mContextRef.get(), "投票失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
        }
    }

    static class VoteClick implements View.OnClickListener {

        private int mColumnId;

        public VoteClick(int columnId) {
            mColumnId = columnId;
        }

        @Override
        public void onClick(View v) {
            // Clicks on views not prepared by VoteViewHolder.bindView lack these tags and are
            // ignored.
            if (!(v.getTag() instanceof VoteViewHolder)) {
                return;
            }
            if (!(v.getTag(R.id.headline_vote_count) instanceof FeedVoteDetail)) {
                return;
            }

            VoteViewHolder voteViewHolder = (VoteViewHolder) v.getTag();

            // itemView is tagged with the feed only at the end of a bind that found two topics, so
            // a holder without that tag sends nothing.
            if (!(voteViewHolder.itemView.getTag() instanceof Feed)) {
                return;
            }
            Feed feed = (Feed) voteViewHolder.itemView.getTag();

            FeedVoteDetail voteTopic = (FeedVoteDetail) v.getTag(R.id.headline_vote_count);

            // The service is initialized with the clicked view's context before a proxy for the
            // vote API is created.
            VoteApiService.init(v.getContext());
            IVoteService voteService = VoteApiService.create(IVoteService.class);
            // The topic id is sent as a string; the callback receives the same feed and topic
            // objects so it can update them in place.
            voteService.vote(MTopUtil.getMtopKeyApp(), MTopUtil.getVoteVersion(), MTopUtil.getUserType(), feed.feedId, "" + voteTopic.id, new VoteCallback(v.getContext(),feed, voteTopic, voteViewHolder));

            // This unboxing relies on the side tag, which bindView sets on each button together
            // with the topic tag.
            int voteItem = (int) v.getTag(R.id.headline_vote_select_layout);

            // Any side value other than the two markers leaves the state label empty.
            String voteItemState = "";
            if(voteItem == sLEFT) {
                voteItemState = "LeftBtn";
            }else if(voteItem == sRIGHT){
                voteItemState = "RightBtn";
            }

            // 添加埋点：点击投票选项
            TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Feed", "tab_id=" + mColumnId, "feed_id=" + feed.feedId, "state=" + voteItemState);

        }
    }

    /**
     * Holds the vote card's views; the select layout is shown before the user votes and the result
     * layout after.
     */
    public static class VoteViewHolder extends RecyclerView.ViewHolder {
        private VoteClick voteClick;

        private TextView voteTitleTxt;
        private TextView voteCountTxt;
        private TextView leftBtnTxt;
        private TextView rightBtnTxt;
        private TextView leftTxt;
        private PercentProgressBar leftProgress;
        private PercentTextView leftPercentTxt;
        private TextView rightText;
        private PercentProgressBar rightProgress;
        private PercentTextView rightPercentTxt;
        private View selectLayout;
        private View resultLayout;

        /**
         * Views are looked up once here, so bindView can reuse them on every rebind without
         * searching again.
         */
        VoteViewHolder(View itemView, int columnId){
            super(itemView);
            voteClick = new VoteClick(columnId);
            voteTitleTxt = (TextView) itemView.findViewById(R.id.headline_vote_title);
            voteCountTxt = (TextView) itemView.findViewById(R.id.headline_vote_count);
            leftBtnTxt = (TextView) itemView.findViewById(R.id.headline_vote_left_btn);
            rightBtnTxt = (TextView) itemView.findViewById(R.id.headline_vote_right_btn);

            leftTxt = (TextView) itemView.findViewById(R.id.headline_vote_left_text);
            leftProgress = (PercentProgressBar) itemView.findViewById(R.id.headline_vote_left_progress);
            leftPercentTxt = (PercentTextView) itemView.findViewById(R.id.headline_vote_left_num);

            rightText = (TextView) itemView.findViewById(R.id.headline_vote_right_text);
            rightProgress = (PercentProgressBar) itemView.findViewById(R.id.headline_vote_right_progress);
            rightPercentTxt = (PercentTextView) itemView.findViewById(R.id.headline_vote_right_num);

            selectLayout = itemView.findViewById(R.id.headline_vote_select_layout);
            resultLayout = itemView.findViewById(R.id.headline_vote_result_layout);
        }

        /**
         * Read feeds get a muted title color and unread ones a darker color.
         */
        private void initViewState(boolean isRead) {
            if (isRead) {
                voteTitleTxt.setTextColor(0xff666666);
            } else {
                voteTitleTxt.setTextColor(0xff051b28);
            }
        }

        /**
         * doAnim is optional: when called as bindView(feed) the array is empty, indexing it
         * throws, the exception is caught and anim stays false.
         */
        void bindView(Feed feed, boolean... doAnim) {
            boolean anim = false;
            try {
                anim = doAnim[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Feeds with fewer than two topics hide both layouts and return before itemView's tag
            // is updated; only the first two topics are ever shown.
            if (feed.vote == null || feed.vote.topics == null || feed.vote.topics.size() < 2) {
                selectLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                return;
            }

            long voteCount = ViewBinderHelper.getVoteCount(feed);
            ViewBinderHelper.setViewHolderText(voteCountTxt, voteCountTxt.getContext().getString(R.string.vote_nums, voteCount));
            ViewBinderHelper.setViewHolderText(voteTitleTxt, feed.title);

            FeedVoteDetail leftVoteDetail = feed.vote.topics.get(0);
            FeedVoteDetail rightVoteDetail = feed.vote.topics.get(1);

            if (feed.vote.voted) {
                selectLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                ViewBinderHelper.setViewHolderText(leftTxt, leftVoteDetail.title);
                ViewBinderHelper.setViewHolderText(rightText, rightVoteDetail.title);
                // The left share is its votes over the total and the right share takes the
                // remainder, so the two always add up to one: 30 of 120 gives 0.25 and 0.75.
                float leftNumPer = leftVoteDetail.voteNum * 1.0f / voteCount;
                float rightNumPer = 1.0f - leftNumPer;
                leftPercentTxt.setPercent(leftNumPer, anim);
                rightPercentTxt.setPercent(rightNumPer, anim);
                // Each bar is drawn at 99% of its share unless that side has every vote: 0.25
                // draws as 0.2475, while 1.0 stays full.
                leftProgress.setPercent(leftNumPer == 1.0f ? leftNumPer : (leftNumPer * 0.99f), anim);
                rightProgress.setPercent(rightNumPer == 1.0f ? rightNumPer : (rightNumPer * 0.99f), anim);
            } else {
                resultLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                leftBtnTxt.setText(leftVoteDetail.title);
                rightBtnTxt.setText(rightVoteDetail.title);

                // Both buttons share the holder's listener. The default tag holds this holder so a
                // click can reach itemView and its feed, and the keyed tags tell the listener
                // which topic and side were tapped.
                leftBtnTxt.setOnClickListener(voteClick);
                rightBtnTxt.setOnClickListener(voteClick);

                leftBtnTxt.setTag(this);
                leftBtnTxt.setTag(R.id.headline_vote_count, leftVoteDetail);
                leftBtnTxt.setTag(R.id.headline_vote_select_layout, sLEFT);

                rightBtnTxt.setTag(this);
                rightBtnTxt.setTag(R.id.headline_vote_select_layout, sRIGHT);
                rightBtnTxt.setTag(R.id.headline_vote_count, rightVoteDetail);
            }

            // Set last, so clicks and callbacks can match this holder to the feed it currently
            // shows.
            itemView.setTag(feed);
        }
    }

}
