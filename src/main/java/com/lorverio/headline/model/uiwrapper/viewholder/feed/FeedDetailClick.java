/*
 * Binds a list row's click to the feed's detail page and then marks that feed as read. onClick
 * reads the Feed from the clicked view's tag and picks a target URL, then opens it through Nav. It
 * then records the feed as read in FeedStatusManager, asks the row's holder (found through a
 * second view tag) to redraw in read colours, and reports the click through a DetailUTHandler.
 * Rows must set both tags before a click, as the binders in this package do in bindView.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lorverio.headline.model.uiwrapper.R;
import com.lorverio.headline.model.uiwrapper.viewholder.IFeedStatusHelper;
import com.taobao.android.nav.Nav;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.status.FeedStatusManager;
import com.taobao.headline.usertrack.TBSUserTracker;

import java.lang.ref.WeakReference;

public final class FeedDetailClick implements View.OnClickListener {

    /**
     * Base for the fallback detail URL; the feed id is appended, so feedId 42 yields this string
     * followed by "42".
     */
    public static final String URL_DETAIL = "http://feed-detail.example/headlines/app-detail-text.html?" +
            "feedId=";
    /**
     * Holds no state, so this one shared instance serves every listener built with the
     * one-argument constructor.
     */
    private static final DetailUTHandler sDEFAULT_HANDLER = new DefaultDetailUTHandler();
    private int mColumnId;
    private DetailUTHandler mUTHandler;

    /**
     * handler may be null; onClick then skips click tracking but still navigates and marks the
     * feed read.
     */
    public FeedDetailClick(int columnId, DetailUTHandler handler) {
        mColumnId = columnId;
        mUTHandler = handler;
    }

    public FeedDetailClick(int columnId) {
        this(columnId, sDEFAULT_HANDLER);
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a Feed are ignored without any feedback.
        if (v.getTag() instanceof Feed) {
            Feed feed = (Feed) v.getTag();
            if (!TextUtils.isEmpty(feed.detailUrl)) {
                feed.isRead = true;
                Bundle bundle = new Bundle();
                bundle.putLong("feedId", feed.feedId);
                // A non-empty detailUrl on the feed wins over the id-based fallback, and only this
                // branch passes feedId along as a Bundle extra.
                Nav.from(v.getContext()).withExtras(bundle).toUri(feed.detailUrl);

                FeedStatusManager.getInstance().addReadFeedInMemory(feed);
                IFeedStatusHelper helpler = getFeedHelper(v);
                if (helpler != null) {
                    helpler.switchFeedStatus(true);
                }
                if(mUTHandler!=null){
                	mUTHandler.trackUTInfo(mColumnId, feed);
                }

            } else if (feed.feedId > 0) {
                // The fallback needs a positive id; a feed with no detailUrl and an id of zero or
                // less falls through to the toast below.
                feed.isRead = true;
                Nav.from(v.getContext()).toUri(URL_DETAIL + String.valueOf(feed.feedId));

                FeedStatusManager.getInstance().addReadFeedInMemory(feed);
                IFeedStatusHelper helpler = getFeedHelper(v);
                if (helpler != null) {
                    helpler.switchFeedStatus(true);
                }
                if(mUTHandler!=null){
                	mUTHandler.trackUTInfo(mColumnId, feed);
                }
            } else {
                Toast.makeText(v.getContext(), R.string.oops, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the IFeedStatusHelper stored under holder_manager_key as a WeakReference. It returns
     * null if the tag is missing or of another type, or if its referent is cleared or is not a
     * helper; the caller then skips recolouring.
     */
    private IFeedStatusHelper getFeedHelper(View v) {
        IFeedStatusHelper helper = null;
        if (v != null) {
            Object temp = v.getTag(R.id.holder_manager_key);
            if (temp != null) {
                if (temp instanceof WeakReference &&
                        ((WeakReference) temp).get() != null &&
                        ((WeakReference) temp).get() instanceof IFeedStatusHelper) {
                    helper = (IFeedStatusHelper) ((WeakReference) temp).get();
                }
            }
        }
        return helper;
    }
    interface DetailUTHandler{
		void trackUTInfo(int columnId, Feed feed);
    }
    static class DefaultDetailUTHandler implements DetailUTHandler{
		@Override
		public void trackUTInfo(int columnId, Feed feed) {
            TBSUserTracker.clickButton("Page_Headline", "Feed",
            		"tab_id=" + columnId,
                    "feed_id=" + feed.feedId);
		}
    }
}
