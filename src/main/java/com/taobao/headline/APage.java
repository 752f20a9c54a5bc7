/*
 * Base fragment for pages inside an AFrame. Its lifecycle methods are final and call overridable
 * Delegate hooks, and any Throwable goes to HeadLineExceptionPage.dealException with the owning
 * frame. onAttach records the frame, and onCreateView wraps the subclass view in one reusable
 * FrameLayout. onResume then calls onLoad or shows a no-signal panel, depending on connectivity
 * and isNeedLoad. Loading, empty and no-signal overlays are added to that container on demand and
 * hidden by id. The page also marks feeds read and stores the feed ids shown on screen for each
 * column.
 */
package com.taobao.headline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.exception.HeadLineException;
import com.taobao.headline.exception.HeadLineExceptionPage;
import com.taobao.headline.module.list.common.FeedStatusDao;
import com.taobao.headline.module.list.item.FeedItem;
import com.taobao.headline.ui.listener.GoTopScrollListener;
import com.taobao.headline.ui.tbaseadapter.TBaseAdapter;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.util.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 页面
 */
public abstract class APage extends Fragment {

	/**
	 * Set by subclasses. traceExposedFeeds takes the visible row count from it and writes nothing
	 * while it is null.
	 */
	public GoTopScrollListener mGoTopScrollListener;
	public TBaseAdapter mAdapter;
	/**
	 * Root view returned by onCreateView and reused afterwards. Every overlay is added to it or
	 * looked up in it, so the show and hide methods need onCreateView to have run first.
	 */
	public FrameLayout fl_container;
	private static final String TAG = "taobao_headline_APage";
	/**
	 * Set in onAttach, so getFrame returns null until the page is attached.
	 */
	private AFrame frame;

	private Object paramOther;// 其他用于传递参数的对象

	public void setObjectParam(Object paramOther) {
		this.paramOther = paramOther;
	}

	public Object getObjectParam() {
		return this.paramOther;
	}

	public GoTopScrollListener getmGoTopScrollListener() {
		return mGoTopScrollListener;
	}

	public GetBaseData.Data.Column mColumn;

	/**
	 * onAttach() is called by the FragmentManager when it is associating a
	 * fragment with an activity. This does not mean the Fragment is fully
	 * initialized yet.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// make sure this page is used in the frame
		if (!(activity instanceof AFrame)) {
			// Rejecting other activities lets getFrame, getImagePoolBinder and onResumeDelegate
			// use the frame without a type check.
			throw new HeadLineException("page must be matched to a frame");
		}
		frame = (AFrame) activity;
	}

	/**
	 * 调用onCreateDelegate，异常交由HeadLineExceptionPage处理
	 */
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			onCreateDelegate(savedInstanceState);
		} catch (Throwable e) {
			HeadLineExceptionPage.dealException(e, frame);
		}
	}

	public void onCreateDelegate(Bundle savedInstanceState) {

	}

	/**
	 * 设置并获取container
	 */
	@SuppressLint("InflateParams")
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = null;
		try {
			// 创建要加入到Frame的子布局View
			if (fl_container == null) {
				fl_container = (FrameLayout) inflater.inflate(R.layout.headline_pagecontainer, null);
				// Subclasses must return a non-null view here. The default returns null, and
				// addView rejects a null child, which ends in dealException with an empty
				// container.
				View pageView = onCreateViewDelegate(inflater, container, savedInstanceState);
				fl_container.addView(pageView);
			}
			ViewParent parent = fl_container.getParent();
			// A View can have only one parent, so the reused container is detached from its old
			// parent before the framework attaches it again.
			if ((parent != null) && (parent instanceof ViewGroup)) {
				ViewGroup parentLayout = (ViewGroup) parent;
				parentLayout.removeView(fl_container);
			}
			result = fl_container;
		} catch (Throwable e) {
			HeadLineExceptionPage.dealException(e, frame);
			// If the inflation itself failed, fl_container is still null and null is returned.
			result = fl_container;
		}
		return result;
	}

	/**
	 * 设置布局，由子类重写
	 */
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	/**
	 * @return reference to the AFrame in which this page lives
	 */
	public final AFrame getFrame() {
		// initialized in onAttach()
		return frame;
	}

	public final void onResume() {
		try {
			super.onResume();
			onResumeDelegate();

			// 检查网络是否正常
			if (!NetworkUtils.isOnline(getActivity())) {
				// With isNeedLoad() false, neither branch acts. With it true, offline shows the
				// no-signal panel and online calls onLoad.
				if (isNeedLoad()) {
					showNoSignalContentPanel();
				}
			} else {
				if (isNeedLoad()) {
					onLoad();
				}
			}
		} catch (Throwable e) {
			HeadLineExceptionPage.dealException(e, frame);
		}
	}

	/*
	 * 为窗口开启硬件加速，子类可重写
	 */
	public void onResumeDelegate() {
		// An override that does not call super drops this hardware-acceleration flag.
		getFrame().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	// 显示无信号提示面板
	protected final void showNoSignalContentPanel() {
		View panel = this.fl_container.findViewById(R.id.headline_panel_common_nosignal);
		// The layout is inflated into fl_container only when no view with this id is found yet, so
		// repeated calls do not add copies.
		if (null == panel) {
			panel = LayoutInflater.from(getActivity()).inflate(R.layout.headline_panel_common_nosignal,
					fl_container);
		}
		panel.setVisibility(View.VISIBLE);
		panel.bringToFront();

		panel.setClickable(true);
		panel.setOnClickListener(new NoSignalRetryListener(this));
	}

	/**
	 * @return true 时onResume中会触发onLoad()，无网络时显示无信号面板
	 */
	public boolean isNeedLoad() {
		return true;
	}

	/**
	 * 载入数据
	 */
	public void onLoad() {
	}

	public final void onPause() {
		super.onPause();
		try {
			onPauseDelegate();
		} catch (Throwable e) {
			HeadLineExceptionPage.dealException(e, frame);
		}
	}

	public void onPauseDelegate() {
	}

	// 显示蒙层view
	public final void showLoadingMaskLayout() {
		showLoadingMaskLayout(true);
	}

	protected final void showLoadingMaskLayout(boolean isInterceptTouch) {
		// 如果没有，则创建
		View maskLayout = this.fl_container.findViewById(R.id.mask_layout);
		// inflate with a root returns that root, so findViewById is needed to reach the mask view
		// itself.
		if (null == maskLayout) {
			maskLayout = LayoutInflater.from(getActivity()).inflate(R.layout.loading_mask_layout,
					fl_container).findViewById(R.id.mask_layout);
		}
		// When true, the mask is clickable and focusable and consumes touches meant for views
		// beneath it. The no-argument overload passes true.
		maskLayout.setClickable(isInterceptTouch);
		maskLayout.setFocusable(isInterceptTouch);
		maskLayout.setVisibility(View.VISIBLE);
		maskLayout.bringToFront();
	}

	public final void hideLoadingMaskLayout() {
		View maskLayout = this.fl_container.findViewById(R.id.mask_layout);
		if (null != maskLayout) {
			maskLayout.setVisibility(View.GONE);
		}
	}

	protected final ImagePoolBinder getImagePoolBinder() {
		return getFrame().getImageBinder();
	}

	// 显示无内容的View
	public final void showNoContentPanel() {
		View noContentView = this.fl_container.findViewById(R.id.no_content_view);
		if (null == noContentView) {
			// A subclass view takes precedence, and the default empty layout is used only when
			// createCustomNoContentView returns null.
			noContentView = this.createCustomNoContentView();
			if (null == noContentView) {
				noContentView = View.inflate(getFrame(), R.layout.headline_empty_bg_layout, null);
			}
			// Giving either view this id lets hideNoContentPanel and later calls find it.
			noContentView.setId(R.id.no_content_view);
			this.fl_container.addView(noContentView);
		}
		noContentView.setVisibility(View.VISIBLE);
		noContentView.bringToFront();
		noContentView.setClickable(true);
	}

	// 隐藏无内容的View
	public final void hideNoContentPanel() {
		View noContentView = this.fl_container.findViewById(R.id.no_content_view);
		if (null != noContentView) {
			noContentView.setVisibility(View.GONE);
		}
	}

	// 取消无网络时提示的界面
	public final void hideNoSignalContentPanel() {
		View noSignalContentView = this.fl_container.findViewById(R.id.headline_panel_common_nosignal);
		if (null != noSignalContentView) {
			noSignalContentView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by AFrame.goBack on the visible page, using a transaction from this page's own
	 * FragmentManager.
	 */
	void finish() {
		FragmentManager fragmentManner = getFragmentManager();
		FragmentTransaction fragmentRemove = fragmentManner.a();
		fragmentRemove.a(this).b();
	}

	/**
	 * 返回自定义的无内容View，返回null时使用默认布局
	 */
	public View createCustomNoContentView() {
		// 子类可重写本函数
		return null;
	}

	/**
	 * 标注未读项为已读
	 * 
	 * @param item
	 * @param adapter
	 */
	public void markFeedReadStatus(TBaseAdapter.AdapterItem item, TBaseAdapter adapter) {
		// item和数据库中置为已读
		((FeedItem) item).setStatus(FeedStatusDao.FeedStatus.Read);
		// The item must be a FeedItem. Any other type fails the cast above before the database is
		// written. The status is set in memory first, then saved through a new FeedStatusDao.
		FeedStatusDao dao = new FeedStatusDao(getActivity());
		dao.updateStatus(((FeedItem) item).getMetaData(), FeedStatusDao.FeedStatus.Read);

		// UI刷新待读点
		item.notifyContentChanged();
		// adapter may be null, and the item is notified either way.
		if ((adapter != null)) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * SP_EXPOSED_FEEDS_KEY: 存储已露出过的feedId（String形式的Set）的SharedPreferences的key值，
	 * 每一个column单独存储
	 */
	protected static final String SP_EXPOSED_FEEDS_KEY = "exposed_feeds";

	/**
	 * 将当前可见范围内的feedId与已存储的露出feedId合并后存入SP
	 */
	public void traceExposedFeeds() {
		Set<String> idsSet = new HashSet<String>();
		if (mGoTopScrollListener != null && mAdapter != null
				&& !CollectionUtils.isEmpty(mAdapter.getContent())) {
			int maxVisibleNum = mGoTopScrollListener.getMaxVisibleNum();
			// Example: with 3 visible rows and 10 items, indices 2, 1 and 0 are read. If the
			// visible count is larger than the list, nothing is collected, but the block below
			// still rewrites the stored ids.
			if (maxVisibleNum <= mAdapter.getContent().size()) {
				for (int i = maxVisibleNum - 1; i >= 0; i--) {
					TBaseAdapter.AdapterItem item = (TBaseAdapter.AdapterItem) mAdapter.getContent().get(i);
					if (item instanceof FeedItem) {
						String stringId = Long.toString(((FeedItem) item).getMetaData().getFeedId());
						idsSet.add(stringId);
					}
				}
			}
		}

		/* 将露出过的id存入SP */
		if (this.getFrame() != null && mColumn != null && mGoTopScrollListener != null) {
			// Each column has its own preferences file, e.g. column id 5 uses exposed_feeds_5,
			// with the id set under the key exposed_feeds.
			SharedPreferences sp = this.getFrame().getSharedPreferences(
					SP_EXPOSED_FEEDS_KEY + "_" + mColumn.id, Context.MODE_PRIVATE);
			Set<String> set = sp.getStringSet(SP_EXPOSED_FEEDS_KEY, new HashSet<String>());

			/* 合并之前已露出过的id */
			for (String s : set) {
				idsSet.add(s);
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putStringSet(SP_EXPOSED_FEEDS_KEY, idsSet);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background.
			editor.apply();
		}

	}

}
