/*
 * Pull-to-refresh RecyclerView whose header and footer are both HeadlineLoading views with their
 * images hidden, so only the tip and arrow texts show during a pull.
 */
package com.handmark.pulltorefresh.library.headline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class TaoBaoFiveMinPullToRefreshRecyclerView extends PullToRefreshRecyclerView {

	public TaoBaoFiveMinPullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public TaoBaoFiveMinPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaoBaoFiveMinPullToRefreshRecyclerView(Context context, Mode mode) {
		super(context, mode);
	}

	public TaoBaoFiveMinPullToRefreshRecyclerView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}
	
	/**
	 * The header keeps its texts; hideImage(true) runs after constructInit's reset and stops any
	 * running animation.
	 */
	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context,
			Mode mode, TypedArray attrs) {
		HeadlineLoading header = new HeadlineLoading(context, mode, getPullToRefreshScrollDirection(), attrs);
		header.hideImage(true);
		return header;
	}

	/**
	 * The footer is a HeadlineBottomLoading, a HeadlineLoading subtype as the assignment shows,
	 * and is made text-only the same way.
	 */
	@Override
	protected LoadingLayout createFooterLoadingLayout(Context context,
			Mode mode, TypedArray attrs) {
		HeadlineLoading footer = new HeadlineBottomLoading(context, mode, getPullToRefreshScrollDirection(), attrs);
		footer.hideImage(true);
		return footer;
	}
}
