/*
 * Handles a click on a feed item. It reads the Feed from the clicked view's tag, opens it through
 * FeedUtil.feedClick and marks it read in FeedStatusManager. It then asks the holder found under
 * holder_manager_key to repaint itself and commits a tracking event. An optional
 * IFeedDetailClickListener is called before and after this work. A DetailUTHandler builds the
 * tracking event from the column id and position fixed at construction; by default this is the
 * shared DefaultDetailUTHandler.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.view.View;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.StringUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.adapter.IFeedStatusHelper;
import com.taobao.android.headline.home.model.status.FeedStatusManager;

import java.lang.ref.WeakReference;

public final class FeedDetailClick implements View.OnClickListener {
    private IFeedDetailClickListener mListener;
    private DetailUTHandler mUTHandler;
    private int mPosition;
    private int mColumnId;
    private String mImgUrl;
    /**
     * One stateless default instance, shared by every listener built with the two-argument
     * constructor.
     */
    private static final DetailUTHandler sDEFAULT_HANDLER = new DefaultDetailUTHandler();


    public FeedDetailClick(int columnId, int position) {
        mColumnId = columnId;
        mPosition = position;
        mUTHandler = sDEFAULT_HANDLER;
    }

    /**
     * A null utHandler turns off tracking, since userTrack skips a null handler.
     */
    public FeedDetailClick(int columnId, int position, DetailUTHandler utHandler) {
        mColumnId = columnId;
        mPosition = position;
        mUTHandler = utHandler;
    }

    public void setListener(IFeedDetailClickListener listener) {
        mListener = listener;
    }

    /**
     * The before and end callbacks run on every click, even when the view carries no Feed and
     * nothing else happens.
     */
    @Override
    public void onClick(View v) {
        notifyListerOnClickBefore(v);
        Feed feed = getFeedFromView(v);
        if (feed != null) {
            // The "oops" string is loaded from resources and handed to feedClick with the feed.
            final String OPPS = BaseUtil.getResourcesString(v.getContext(), R.string.oops);
            FeedUtil.feedClick(v.getContext(), feed, OPPS);
            // Marking read runs after feedClick and before tracking.
            changeFeedStatus(v, feed);
            userTrack(feed);
        }
        notifyListerOnClickEnd(v);
    }

    private void notifyListerOnClickBefore(View v) {
        if (mListener != null) {
            mListener.onClickBefore(v);
        }
    }

    private void notifyListerOnClickEnd(View v) {
        if (mListener != null) {
            mListener.onClickEnd(v);
        }
    }

    /**
     * Returns null for a null view, a missing tag or a tag that is not a Feed.
     */
    private Feed getFeedFromView(View v) {
        Feed feed = null;
        if (v != null) {
            Object object = v.getTag();
            if (object != null && object instanceof Feed) {
                feed = (Feed)object;
            }
        }
        return feed;
    }

    /**
     * The feed is always marked read in memory. Repainting happens only if the holder can still be
     * reached.
     */
    private void changeFeedStatus(View v, Feed feed) {
        FeedStatusManager.getInstance().addReadFeedInMemory(feed);
        IFeedStatusHelper helper = getFeedHelper(v);
        if (helper != null) {
            helper.switchFeedStatus(true);
        }
    }

    private void userTrack(Feed feed) {
        if (mUTHandler != null) {
            mUTHandler.trackUTInfo(mColumnId, feed, mPosition);
        }
    }

    /**
     * Expects the tag to be a WeakReference to an IFeedStatusHelper, as the binders set it.
     * Anything else, or a cleared reference, gives null.
     */
    private IFeedStatusHelper getFeedHelper(View view) {
        IFeedStatusHelper helper = null;
        if (view != null) {
            Object o = view.getTag(R.id.holder_manager_key);
            if (o != null && o instanceof WeakReference
                    && ((WeakReference) o).get() != null
                    && ((WeakReference) o).get() instanceof IFeedStatusHelper) {
                helper = (IFeedStatusHelper) ((WeakReference) o).get();
            }
        }
        return helper;
    }

    /**
     * Joins imageList with commas, so ["a","b"] gives "imgurl=a,b". If the result is blank, it
     * falls back to imageUrl when that is not null. If it is still blank, the image argument is an
     * empty string.
     */
    static class DefaultDetailUTHandler implements FeedDetailClick.DetailUTHandler {

        @Override
        public void trackUTInfo(int columnId, Feed feed, int position) {
            StringBuilder imageUrl = new StringBuilder();
            for (int i = 0; i < feed.imageList.size(); i++) {
                String url = feed.imageList.get(i);
                imageUrl.append(url);
                if (i != feed.imageList.size() - 1) {
                    imageUrl.append(",");
                }
            }
            if (StringUtil.isBlank(imageUrl.toString()) && feed.imageUrl != null) {
                imageUrl.append(feed.imageUrl);
            }
            String image;
            if (StringUtil.isBlank(imageUrl)) {
                image = "";
            } else {
                image = "imgurl="+imageUrl;
            }

            // Issue-type feeds add term_id and magazine_id. term_id comes from extendInfo.themeId
            // and is empty without extendInfo. magazine_id falls back to the feed id when
            // extendInfo is missing or its magazineId is 0. position_id is 1-based in both
            // branches, so position 0 is sent as 1.
            if (feed.form == CommonSupportFeeds.Issue.type) {
                String termId;
                if (feed.extendInfo != null) {
                    termId = String.valueOf(feed.extendInfo.themeId);
                } else {
                    termId = "";
                }
                String magazineId = (feed.extendInfo != null && feed.extendInfo.magazineId != 0)
                        ? String.valueOf(feed.extendInfo.magazineId) : String.valueOf(feed.feedId);
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Feed",
                        "tab_id="+columnId, "feed_id="+feed.feedId,
                        "position_id="+(position+1), image,
                        "term_id="+termId,
                        "magazine_id="+magazineId);
            } else {
                TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Feed",
                        "tab_id="+columnId, "feed_id="+feed.feedId,
                        "position_id="+(position+1), image);
            }
        }
    }

    /**
     * Callbacks around onClick: onClickBefore runs first and onClickEnd runs last, with the same
     * view.
     */
    public interface IFeedDetailClickListener {
        void onClickBefore(View v);
        void onClickEnd(View v);
    }

    /**
     * Receives the column id, the clicked feed and its zero-based adapter position.
     */
    public interface DetailUTHandler {
        void trackUTInfo(int columnId, Feed feed, int position);
    }
}
