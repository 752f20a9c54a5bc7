/*
 * Abstract base for the issue list's view holders, so the adapter can bind either kind through one
 * call.
 */
package com.taobao.android.headline.home.home.adapter.binder.common.issue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.headline.common.model.feed.Feed;

/**
 * 专刊holder的基类
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Receives the feed, its adapter index, the enclosing binder's position and whether this is
     * the final row.
     */
    public abstract void onBindViewHolder(Feed item, int position, int binderPosition, boolean isLastPosition);
}
