/*
 * Pull-to-refresh RecyclerView pairing a header that shows only images with a footer that shows
 * only texts, both built as HeadlineLoading views.
 */
package com.handmark.pulltorefresh.library.headline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class TaoBaoPullToRefreshRecyclerView extends PullToRefreshRecyclerView {

	public TaoBaoPullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public TaoBaoPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaoBaoPullToRefreshRecyclerView(Context context, Mode mode) {
		super(context, mode);
	}

	public TaoBaoPullToRefreshRecyclerView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}
	
	/**
	 * hideAllTips(true) sets the tip and arrow views GONE, leaving only the pull and refreshing
	 * images in the header.
	 */
	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context,
			Mode mode, TypedArray attrs) {
		HeadlineLoading header = new HeadlineLoading(context, mode, getPullToRefreshScrollDirection(), attrs);
		header.hideAllTips(true);
		return header;
	}

	/**
	 * The footer, a HeadlineBottomLoading, hides its images instead, so it shows only its texts.
	 */
	@Override
	protected LoadingLayout createFooterLoadingLayout(Context context,
			Mode mode, TypedArray attrs) {
		HeadlineLoading footer = new HeadlineBottomLoading(context, mode, getPullToRefreshScrollDirection(), attrs);
		footer.hideImage(true);
		return footer;
	}
}
