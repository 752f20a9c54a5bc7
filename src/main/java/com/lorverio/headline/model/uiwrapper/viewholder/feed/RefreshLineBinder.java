/*
 * Binds a row with the fixed layout item_refresh_line_feed that shows no feed data. After the
 * holder type check and the base bindView, the holder's bindView and the binder's initViewState
 * both leave the views unchanged. The binder ignores viewType and builds its holder without a
 * column id.
 */
package com.lorverio.headline.model.uiwrapper.viewholder.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverio.headline.model.uiwrapper.R;
import com.taobao.headline.model.base.Feed;

public class RefreshLineBinder extends AbstractFeedViewBinder<RefreshLineBinder.RefreshLineViewHolder> {

    public RefreshLineBinder(int columnId) {
        super(columnId);
    }

    @Override
    protected int getLayoutResId(long viewType) {
        return R.layout.item_refresh_line_feed;
    }

    @Override
    protected RefreshLineViewHolder createHolderImpl(View v, ViewGroup parent) {
        return new RefreshLineViewHolder(v);
    }

    @Override
    public void bindView(Feed data, RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type throws IllegalArgumentException naming that holder, before
        // the base binder runs.
        if (!(holder instanceof RefreshLineViewHolder)) {
            throw new IllegalArgumentException("holder is not a RefreshLineViewHolder." + holder);
        }
        super.bindView(data, holder, position);

        ((RefreshLineViewHolder) holder).bindView(data);
    }

    @Override
    protected void initViewState(Feed data, RecyclerView.ViewHolder holder, int position) {

    }


    public static class RefreshLineViewHolder extends RecyclerView.ViewHolder {
        private TextView mDescTxt;

        RefreshLineViewHolder(View itemView) {
            super(itemView);
        }

        void bindView(Feed data) {

        }
    }
}
