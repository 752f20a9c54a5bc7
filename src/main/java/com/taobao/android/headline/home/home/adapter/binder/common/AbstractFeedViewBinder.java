/*
 * Base for feed binders that fixes the bind sequence. createViewHolder inflates the subclass's
 * layout and wraps the view via createHolderImpl. bindView lets the subclass fill the holder, then
 * sends one exposure record tagged with the static columnId.
 */
package com.taobao.android.headline.home.home.adapter.binder.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.usertrack.TrackConstants;
import com.taobao.android.headline.home.home.adapter.IHeadlineViewBinder;

public abstract class AbstractFeedViewBinder<Holder extends RecyclerView.ViewHolder> implements IHeadlineViewBinder<Long, Feed, Holder> {

    /**
     * Sent with every exposure record. Shared by all binders (holders read it as
     * FiveMinutesBinder.columnId / ButtonAppBinder.columnId); FeedForm sets it right after
     * creating each binder, so it holds the column whose binders were made last.
     */
    protected static int columnId;

    @Override
    public void setColumnId(int columnId) {
        AbstractFeedViewBinder.columnId = columnId;
    }

    @Override
    public Holder createViewHolder(Long type, ViewGroup parent) {
        int layoutId = getLayoutResId(type);
        // A negative layout id from the subclass is rejected with IllegalArgumentException.
        if (layoutId < 0) {
            throw new IllegalArgumentException("can not find layout id. please specify it");
        } else {
            // attachToRoot is false because RecyclerView attaches the holder's view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return createHolderImpl(view, parent);
        }
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind, so a feed scrolled back into view is reported again; data must be
        // non-null because exposure reads feedId.
        initViewState(data, holder, position);
        exposure(data);
    }

    @Override
    public void recycleViewHolder(Holder holder) {

    }

    protected void exposure(Feed feed) {
        TBSUserTracker.commitExpoureEvent(TrackConstants.PageName.HomePage, TrackConstants.ControlName.ExposureFeed,
                "tab_id=" + columnId, "feed_id=" + feed.feedId);
    }

    protected abstract int getLayoutResId(long type);

    protected abstract void initViewState(Feed data, RecyclerView.ViewHolder holder, int position);

    protected abstract Holder createHolderImpl(View view, ViewGroup parent);
}
