/*
 * Shows feed items as a two-option vote. The item shows two choice buttons until the feed is
 * marked voted, and then a result layout whose shares come from the first two topics' vote counts.
 * VoteClick reads the holder, the chosen topic and the side from tags set in bindView. It counts
 * the vote locally and rebinds at once, then posts a VoteFeedEvent, sends the vote request and
 * tracks the chosen side. Each request callback cancels the service that sent it.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.event.VoteFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.lorverio.headline.model.uiwrapper.utils.ViewBinderHelper;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedVoteDetail;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.model.vote.IVoteService;
import com.taobao.headline.model.vote.VoteApiService;
import com.taobao.headline.model.vote.resp.VoteResp;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.widget.PercentProgressBar;
import com.taobao.headline.widget.PercentTextView;

public class VoteFeedBinder extends AbstractFeedViewBinder<VoteFeedBinder.VoteViewHolder> {

    /**
     * Side markers stored on each vote button under the headline_vote_select_layout key and read
     * back by VoteClick for tracking.
     */
    private static final int sLEFT = 0;
    private static final int sRIGHT = 1;

    public static class VoteViewHolder extends RecyclerView.ViewHolder {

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
         * One listener per holder, shared by both buttons; the buttons' tags tell it which side
         * was clicked.
         */
        private VoteClick voteClick;


        VoteViewHolder(View itemView, int columnId) {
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

        private void initViewState(boolean hasRead) {
            // Only the title changes color with read state.
            if (hasRead) {
                voteTitleTxt.setTextColor(0xff666666);
            } else {
                voteTitleTxt.setTextColor(0xFF051B28);
            }
        }

        void bindView(Feed feed) {
            // The vote needs at least two topics, and only the first two are used. Otherwise both
            // layouts are hidden and the item shows no vote area.
            if (feed.vote != null && feed.vote.topics != null && feed.vote.topics.size() >= 2) {

                // This total is shown as the count and is also the denominator for the result
                // shares below.
                long voteCount = ViewBinderHelper.getVoteCount(feed);
                ViewBinderHelper.setViewHolderText(voteCountTxt, voteCountTxt.getContext().getString(R.string.vote_nums, voteCount));
                ViewBinderHelper.setViewHolderText(voteTitleTxt, feed.title);

                FeedVoteDetail left = feed.vote.topics.get(0);
                FeedVoteDetail right = feed.vote.topics.get(1);

                if (feed.vote.voted) {
                    selectLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);

                    ViewBinderHelper.setViewHolderText(leftTxt, left.title);
                    ViewBinderHelper.setViewHolderText(rightText, right.title);

                    // The left share is left votes over the total, so 30 of 120 gives 0.25. The
                    // right share is the remainder, 0.75, so the two shares add up to 1.
                    float leftPercent = (left.voteNum * 1f) / (voteCount);
                    float rightPercent = 1f - leftPercent;

                    leftPercentTxt.setPercent(leftPercent, true);
                    rightPercentTxt.setPercent(rightPercent, true);

                    leftProgress.setPercent(leftPercent, true);
                    rightProgress.setPercent(rightPercent, true);
                } else {
                    resultLayout.setVisibility(View.GONE);
                    selectLayout.setVisibility(View.VISIBLE);

                    leftBtnTxt.setText(left.title);
                    rightBtnTxt.setText(right.title);

                    leftBtnTxt.setOnClickListener(voteClick);
                    rightBtnTxt.setOnClickListener(voteClick);

                    // Each button carries three tags: this holder as the plain tag, its
                    // FeedVoteDetail under headline_vote_count, and its side marker under
                    // headline_vote_select_layout. The view ids serve only as tag keys.
                    leftBtnTxt.setTag(this);
                    leftBtnTxt.setTag(R.id.headline_vote_count, left);
                    leftBtnTxt.setTag(R.id.headline_vote_select_layout, sLEFT);

                    rightBtnTxt.setTag(R.id.headline_vote_select_layout, sRIGHT);
                    rightBtnTxt.setTag(this);
                    rightBtnTxt.setTag(R.id.headline_vote_count, right);

                }


                // The feed is tagged on the item view so that VoteClick can reach it through the
                // holder.
                itemView.setTag(feed);
            } else {
                selectLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
            }
        }
    }

    public VoteFeedBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long type) {
        // One layout serves every type, so the type argument is ignored.
        return R.layout.item_vote_feed;
    }

    @Override
    protected VoteViewHolder createHolderImpl(View rootView, ViewGroup parent) {
        return new VoteViewHolder(rootView, columnId);
    }

    @Override
    public void bindView(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // The type check precedes super.bindView, so a wrong holder fails before any binding.
        if (!(holder instanceof VoteViewHolder)) {
            throw new IllegalArgumentException("holder is not a VoteViewHolder." + holder);
        }
        super.bindView(feed, holder, position);

        ((VoteViewHolder) holder).bindView(feed);
    }

    @Override
    protected void initViewState(Feed feed, RecyclerView.ViewHolder holder, int position) {
        // Read state comes from FeedStatusManager and affects only the title color.
        boolean hasRead = FeedStatusManager.getInstance().isFeedRead(feed);
        if (!(holder instanceof VoteViewHolder)) {
            throw new IllegalArgumentException("holder is not a VoteViewHolder." + holder);
        }
        ((VoteViewHolder) holder).initViewState(hasRead);
    }

    /**
     * Handles a vote. Each click changes the shared Feed and FeedVoteDetail objects in place
     * before the server is asked, so the list shows the new result right away.
     */
    static class VoteClick implements View.OnClickListener {

        private int mColumnId;

        public VoteClick(int columnId) {
            mColumnId = columnId;
        }

        @Override
        public void onClick(View view) {

            // Ignores the click unless the button carries a holder and a FeedVoteDetail, and that
            // holder's item carries a Feed.
            if (view.getTag() instanceof VoteFeedBinder.VoteViewHolder && view.getTag(R.id.headline_vote_count) instanceof FeedVoteDetail) {
                VoteFeedBinder.VoteViewHolder holder = (VoteViewHolder) view.getTag();
                if (holder.itemView.getTag() instanceof Feed) {
                    Feed feed = (Feed) holder.itemView.getTag();
                    FeedVoteDetail detail = (FeedVoteDetail) view.getTag(R.id.headline_vote_count);
                    // The vote is applied locally first. Clicking left on 30 votes makes it 31 and
                    // sets voted, so the rebind switches to the result layout with the new count.
                    detail.voteNum += 1;
                    feed.vote.voted = true;
                    holder.bindView(feed);

                    // Posted with the changed feed and chosen topic so other listeners can see the
                    // vote.
                    VoteFeedEvent event = new VoteFeedEvent(feed, detail);
                    EventCenter.getEventBus().post(event);


                    // The service is set up with the view's context on every click. The topic id
                    // is sent as a string.
                    VoteApiService.init(view.getContext());
                    final IVoteService voteService = VoteApiService.create(IVoteService.class);
                    voteService.vote(feed.feedId, detail.id + "", new
                        IANCallback<VoteResp>() {
                            @Override
                            public void onSuccess(ANResponse anResponse,
                                ANRequest anRequest,
                                VoteResp baseFeedListResponse) {
                                // 投票成功
                                if (baseFeedListResponse.result) {
                                }
                                // Every callback path, whether success, error or cancel, cancels
                                // the same service instance captured above.
                                VoteApiService.cancel(voteService);
                            }

                            @Override
                            public void onError(ANResponse anResponse,
                                ANRequest anRequest, int i) {
                                VoteApiService.cancel(voteService);
                            }

                            @Override
                            public void onCancel() {
                                VoteApiService.cancel(voteService);
                            }
                        });


                    String choice = "";
                    // The cast unboxes the side marker stored in bindView. A marker that is
                    // neither sLEFT nor sRIGHT leaves the tracked state empty.
                    int choiceTag = (int) view.getTag(R.id.headline_vote_select_layout);
                    if (choiceTag == sLEFT) {
                        choice = "LeftBtn";
                    } else if (choiceTag == sRIGHT) {
                        choice = "RightBtn";
                    }

                    // Tracks the click with the column, the feed and the chosen side.
                    TBSUserTracker.clickButton("Page_Headline",
                        "Feed",
                        "tab_id=" + mColumnId,
                        "feed_id=" + feed.feedId,
                        "state=" + choice);
                }
            }
        }
    }
}
