/*
 * Shows a panel where the user arranges feed columns between a top grid (mUpList) and a bottom
 * grid (mBelowList), loading both lists from a column-tab query unless they were restored from
 * saved state. Taps, removals and the edit toggle move FeedColumnStatusWrapper items between the
 * two lists through their adapters, and an added tab is animated with a floating copy of its
 * label. toggleView(false) slides the panel out, tells OnEditCompleteListener when the order or
 * selected id differs from what setSelectTabId supplied, and sends the order to the server when it
 * differs from mUpIds. The fragment itself is hidden when the slide-out animation ends. Without a
 * prior setSelectTabId call, any non-empty top list counts as changed.
 */
package com.taobao.android.headline.home.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.model.column.ColumnTabListResp;
import com.taobao.android.headline.home.mtop.IANHomeService;
import com.taobao.android.headline.home.tab.HomeService;
import com.taobao.android.headline.home.ui.dragview.BelowAdapter;
import com.taobao.android.headline.home.ui.dragview.DragAdapter;
import com.taobao.android.headline.home.ui.dragview.DragGridView;
import com.taobao.android.headline.home.ui.dragview.OtherGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 频道编辑
 *
 */
public class TabEditFragment extends LCEFragment {

	/**
	 * Both grids share onItemClickListener, which tells them apart by view id; the top grid binds
	 * mUpAdapter, the bottom grid mBelowAdapter.
	 */
	DragGridView mUpGridView;
	OtherGridView mBelowGridView;

	/**
	 * Set either by switchEdit or by the grid's edit-state callback; exposed through isEditing().
	 */
	private boolean isEditing;    //是否编辑状态

	private DragAdapter mUpAdapter;
	private BelowAdapter mBelowAdapter;
	private ArrayList<FeedColumnStatusWrapper> mUpList;
	private ArrayList<FeedColumnStatusWrapper> mBelowList;

	/**
	 * Set at the very start of toggleView, so it reflects the requested state even while the slide
	 * animation is still running; backListener relies on it.
	 */
	private boolean mIsShowing;

	/**
	 * Floating label that flies from a tapped bottom tab to its new slot; mAnimateViewTop caches
	 * its window y once so translationY can be made relative to its laid-out position.
	 */
	private TextView mAnimateView;
	private int mAnimateViewTop;

	// 未删除之前的id
	private int[] mOriginIds;
	/**
	 * Ids of the top list as last loaded or last sent to the server; needUpdateData compares the
	 * current list against it to decide whether updateColumns must run.
	 */
	private int[] mUpIds;
	private TextView mEditTv;

	//当前需要切换的Fragment的id
	private int mNewSelectColumnId;
	//之前展示的Column的Id;
	private int mOriginSelectColumnId;

	private TextView mAddView;

	private Animation slideInAnim;
	private Animation slideOutAnim;

	private View mScrollView;
	private View mToggleView;
	private TextView mTipTv;
	private View mSelectedColumnsTips;

	// 个人中心
	private View mPersonalCenter;
	private AnyImageView sdvUserAvatar;
	private TextView tvUserName;

	/**
	 * Receives the top list and chosen column id when the panel closes with changes.
	 */
	private OnEditCompleteListener mOnEditCompleteListener;

	/**
	 * The personal-center check is a separate if, so it never blocks the edit or close branches;
	 * the edit button toggles edit mode and the toggle button closes the panel.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.fl_personal_center) {
				openPersonalCenter();
			}

			if (id == R.id.edit_btn) {
				switchEdit();
			} else if (id == R.id.tab_toggle) {
				toggleView(false);
			}
		}
	};

	/**
	 * Unlike switchEdit, entering edit state from the grid does not set mUpAdapter's edit state,
	 * the tip text or tracking, and leaving it only clears the flag, leaving the button selected.
	 */
	private DragGridView.OnEditStateChange onEditStateChange = new DragGridView.OnEditStateChange() {

		@Override
		public void onStateChange(boolean isEditState) {
			if (isEditState) {
				mEditTv.setSelected(true);
				mEditTv.setText("完成");
				mUpGridView.setEditState(true);
				isEditing = true;
			} else {
				isEditing = false;
			}
		}
	};

	/**
	 * The bounds check ignores stale positions. The removed item is put at the front of the bottom
	 * adapter before the top grid removes it with its animation, and the add tip is shown whenever
	 * the bottom list is non-empty.
	 */
	private DragAdapter.OnRemoveItemListener onRemoveItemListener = new DragAdapter.OnRemoveItemListener() {
		@Override
		public void onRemoveItem(int position) {
			if (position >= 0 && position < mUpList.size()) {
				FeedColumnStatusWrapper removeItem = mUpList.get(position);
				mBelowAdapter.addItem(0, removeItem);
				mBelowAdapter.notifyDataSetChanged();
				mUpGridView.removeItemWithAnim(position);
				TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-DeleteTab",
						"tab_id=" + removeItem.id);
			}
			if (mBelowList != null && !mBelowList.isEmpty()) {
				mAddView.setText(R.string.headline_click_add_tips);
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, final View view, final int position, long rowId) {

			// A tap in the top grid picks that column and closes the panel, and toggleView then
			// reports mNewSelectColumnId to the listener.
			if (R.id.up_grid == arg0.getId()) { // 点击小tab切换当前页面
				mNewSelectColumnId = mUpList.get(position).id;
				toggleView(false);
				TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-ClickTab",
						"tab_id=" + mUpList.get(position).id);

			} else {// 点击下方的添加tab
				// The start position is taken now, before the bottom grid removes the tapped cell.
				final int[] location = new int[2];
				view.getLocationInWindow(location); // 获取点击view在当前window的绝对坐标

				// The pre-draw listener runs after the top grid lays out the item added below, so
				// its last visible child is taken as the new tab's slot; it removes itself so the
				// animation starts once.
				final ViewTreeObserver observer = mUpGridView.getViewTreeObserver();
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// 移除绘图监听
						observer.removeOnPreDrawListener(this);
						View newView = mUpGridView.getChildAt(mUpGridView.getLastVisiblePosition());// 获取最后的view
						if (newView != null) {
							View textView = newView.findViewById(R.id.tv_item);
							int[] newLoc = new int[2];
							textView.getLocationInWindow(newLoc);
							// swapAnimate hides the new cell and flies the floating label from the
							// tapped cell's window position to the new cell's label position.
							swapAnimate(newView, location[0], location[1], newLoc[0], newLoc[1]); // 开始动画
						}
						return true;
					}
				});

				FeedColumnStatusWrapper addItem = mBelowList.get(position);

				mAnimateView.setText(addItem.name);

				// 只需要测量一次即可
				if (mAnimateViewTop == 0) {
					int[] tempLoc = new int[2];
					mAnimateView.getLocationInWindow(tempLoc);
					mAnimateViewTop = tempLoc[1];
					// Width and height are copied from the tapped cell only on this first
					// measurement, so later tabs are assumed to have the same size.
					ViewGroup.LayoutParams layoutParams = mAnimateView.getLayoutParams();
					layoutParams.width = view.getWidth();
					layoutParams.height = view.getHeight();
				}

				mBelowGridView.removeItemWithAnim(position);  // 开始动画前先将下方点击的tab隐藏
				// Adding to the top adapter triggers the relayout that fires the pre-draw listener
				// registered above.
				mUpAdapter.addItem(addItem);
				mUpAdapter.notifyDataSetChanged();
				// Once the last bottom tab is taken, the empty-recommendation tip replaces the add
				// tip.
				if (mBelowList.isEmpty()) {
					mAddView.setText(R.string.headline_empty_recommend_tips);
				}

				// Adding a tab switches the panel into edit mode if it is not already in it.
				if (!mEditTv.isSelected()) {
					switchEdit();
				}
				TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-ClickTab",
						"tab_id=" + addItem.id);
			}
		}
	};


	/**
	 * The back key closes the panel only while it is showing, and returns true to consume the
	 * event; otherwise it is passed on.
	 */
	private View.OnKeyListener backListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
				toggleView(false);
				return true;
			}
			return false;
		}
	};

	/**
	 * On success with data both lists are replaced and rebound; null data closes the panel with
	 * its animation. An error that carries a response hides the fragment at once without
	 * animation, while an error without one only shows a toast and leaves the panel open.
	 */
	private IANCallback<ColumnTabListResp> columnResponseDataANCallback = new IANCallback<ColumnTabListResp>() {

		@Override
		public void onSuccess(ANResponse orgData, ANRequest request, ColumnTabListResp data) {
			hideLoadingMaskLayout();
			if (data != null) {
				setTabEditData(new ColumnTabListReadResp(data));
				updateUI();
			} else {
				toggleView(false);
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(ANResponse orgData, ANRequest request, int errCode) {
			hideLoadingMaskLayout();
			if (orgData != null) {
				hideTabEditPage();
			} else {
				Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Restoring the lists makes initData skip the network load. mOriginIds and the selected ids
	 * are not saved and must come from setSelectTabId again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mUpList = savedInstanceState.getParcelableArrayList("mUpList");
			mBelowList = savedInstanceState.getParcelableArrayList("mBelowList");
			mUpIds = savedInstanceState.getIntArray("mUpIds");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The order matters: views are bound first, animations are loaded before toggleView needs
	 * slideInAnim, and the adapters are created in initData before initListener sets the remove
	 * listener on mUpAdapter.
	 */
	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_edit, container, false);
		initView(view);
		initAnimation();
		initData();
		initListener();
		toggleView(true);
		return view;
	}

	/**
	 * 登录信息处理
	 */
	private void initLoginInfo() {
		// 用户信息
		if (UserLoginProviderProxy.isLogin()) {
			String picUrl = "";
			String headPic = UserLoginProviderProxy.getHeadPicLink();
			if (!TextUtils.isEmpty(headPic)) {
				picUrl = headPic;
			}
			ImageLoaderSupport.instance().loadImage(sdvUserAvatar, picUrl);
			tvUserName.setText(UserLoginProviderProxy.getNick());
		} else {
			// When not logged in, a login is started and the name field shows a login prompt; no
			// avatar is loaded.
			UserLoginProviderProxy.login(false);
			tvUserName.setText("淘宝账号登录");
		}
	}

	private void initData() {
		mUpAdapter = new DragAdapter(getActivity());
		mUpGridView.setAdapter(mUpAdapter);
		mBelowAdapter = new BelowAdapter(getActivity());
		mBelowGridView.setAdapter(mBelowAdapter);

		initLoginInfo();
		// The network is queried only when no top list was restored; otherwise the restored lists
		// are rebound.
		if (mUpList == null) {
			onLoad();
		} else {
			updateUI();
		}
	}

	/**
	 * The service is created lazily because onHiddenChanged cancels and drops it on hide; the
	 * result arrives in columnResponseDataANCallback, which removes the loading mask.
	 */
	@Override
	protected void onLoad() {
		showLoadingMaskLayout();
		if (service == null) {
			service = HomeService.create(IANHomeService.class);
		}
		String cityCode = "";

		service.queryColumnTabs(MTopUtil.getMtopKeyApp(), MTopUtil.getTabsVersion(), MTopUtil.getUserType(), cityCode,
				0, 0, columnResponseDataANCallback);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match the ones read back in onCreate.
		outState.putParcelableArrayList("mUpList", mUpList);
		outState.putParcelableArrayList("mBelowList", mBelowList);
		outState.putIntArray("mUpIds", mUpIds);
	}

	private void initView(View parent) {
		mPersonalCenter = parent.findViewById(R.id.fl_personal_center);
		sdvUserAvatar = (AnyImageView) parent.findViewById(R.id.sdv_avatar);
		tvUserName = (TextView) parent.findViewById(R.id.tv_user_name);
		mEditTv = (TextView) parent.findViewById(R.id.edit_btn);
		mAnimateView = (TextView) parent.findViewById(R.id.tv_item);
		mSelectedColumnsTips = parent.findViewById(R.id.tv_selected_columns);
		mToggleView = parent.findViewById(R.id.tab_toggle);
		mScrollView = parent.findViewById(R.id.scrollview);
		mUpGridView = (DragGridView) parent.findViewById(R.id.up_grid);
		mBelowGridView = (OtherGridView) parent.findViewById(R.id.below_grid);
		mTipTv = (TextView) parent.findViewById(R.id.up_tip);
		mAddView = (TextView) parent.findViewById(R.id.add_tv);
		View mEditTopBar = parent.findViewById(R.id.frame_edit_top_bar);
	}

	private void initAnimation() {
		slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bundle_slide_in_top);
		slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bundle_slide_out_top);
		// fillAfter keeps the scroll view at the animation's end position instead of snapping
		// back.
		slideInAnim.setFillAfter(true);
		slideOutAnim.setFillAfter(true);
		slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Edit mode is reset when the slide-out ends so the panel reopens in the
				// non-editing state, and only then is the fragment hidden.
				if (mEditTv.isSelected()) {
					mEditTv.setSelected(false);
					mEditTv.setText("编辑");
				}
				if (mUpGridView.isEditState()) {
					mUpGridView.setEditState(false);
					mUpAdapter.setEditState(false);
					mUpAdapter.notifyDataSetChanged();
				}
				hideTabEditPage();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * isVisible prevents a second hide; commitAllowingStateLoss lets the hide run from a callback
	 * after the activity has saved its state, where commit() would throw.
	 */
	private void hideTabEditPage() {
		if (isVisible()) {
			getFragmentManager().beginTransaction().hide(TabEditFragment.this).commitAllowingStateLoss();
		}
	}

	private void initListener() {
		mUpGridView.setOnItemClickListener(onItemClickListener);
		mUpGridView.setOnEditStateChange(onEditStateChange);
		mUpAdapter.setOnRemoveItemListener(onRemoveItemListener);
		mBelowGridView.setOnItemClickListener(onItemClickListener);
		mToggleView.setOnClickListener(onClickListener);
		mEditTv.setOnClickListener(onClickListener);
		mPersonalCenter.setOnClickListener(onClickListener);
	}

	public void setOnEditComplete(OnEditCompleteListener completedListener) {
		mOnEditCompleteListener = completedListener;
	}

	public boolean isEditing() {
		return isEditing;
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	/**
	 * ArrayList.clone is shallow, so later edits to mUpList or mBelowList do not change the
	 * response's lists but the items themselves are shared. mUpIds is rebuilt as the new baseline
	 * only when the top list is non-empty; otherwise the previous mUpIds stays.
	 */
	public void setTabEditData(ColumnTabListReadResp data) {
		if (data != null) {
			if (data.subscribedList != null) {
				mUpList = (ArrayList<FeedColumnStatusWrapper>) data.subscribedList.clone();
			}
			if (data.unScribedList != null) {
				mBelowList = (ArrayList<FeedColumnStatusWrapper>) data.unScribedList.clone();
			}
			if (mUpList != null && !mUpList.isEmpty()) {
				int len = mUpList.size();
				mUpIds = new int[len];
				for (int i = 0; i < len; i++) {
					mUpIds[i] = mUpList.get(i).id;
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again, the panel reloads only if there is no top list. When hidden, the
		// pending load is cancelled and the service dropped, so onLoad() builds a new one.
		if (!hidden) {
			toggleView(true);
			if (mUpList == null || mUpList.isEmpty()) {
				onLoad();
			}
		} else {
			hideLoadingMaskLayout();
			if (service != null) {
				HomeService.cancel(service);
				service = null;
			}
		}
	}

	/**
	 * On show the toggle button rotates from 0 to 45 degrees and the edit button and tips fade in;
	 * on hide it rotates from 45 to 90 and they fade out, all over 500 ms, while the scroll view
	 * slides.
	 */
	public void toggleView(boolean isShow) {
		mIsShowing = isShow;
		if (isShow) { // 展示
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(mToggleView, "rotation", 0, 45);
			animator1.setDuration(500);
			animator1.setInterpolator(new AccelerateInterpolator());
			animator1.start();

			ObjectAnimator alpha = ObjectAnimator.ofFloat(mEditTv, "alpha", 0, 1);
			alpha.setDuration(500);
			alpha.start();

			alpha = ObjectAnimator.ofFloat(mSelectedColumnsTips, "alpha", 0, 1);
			alpha.setDuration(500);
			alpha.start();

			alpha = ObjectAnimator.ofFloat(mTipTv, "alpha", 0, 1);
			alpha.setDuration(500);
			alpha.start();
			mScrollView.startAnimation(slideInAnim);
			TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-PanelDown",
					"state=down");
		} else {
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(mToggleView, "rotation", 45, 90);
			animator2.setDuration(500);
			animator2.setInterpolator(new AccelerateInterpolator());
			animator2.start();

			ObjectAnimator alpha = ObjectAnimator.ofFloat(mEditTv, "alpha", 1, 0);
			alpha.setDuration(500);
			alpha.start();

			alpha = ObjectAnimator.ofFloat(mSelectedColumnsTips, "alpha", 1, 0);
			alpha.setDuration(500);
			alpha.start();

			alpha = ObjectAnimator.ofFloat(mTipTv, "alpha", 1, 0);
			alpha.setDuration(500);
			alpha.start();

			mScrollView.startAnimation(slideOutAnim);
			// The listener is called before updateColumns, with the live mUpList rather than a
			// copy.
			if (mOnEditCompleteListener != null && hadUpDataChanged()) {
				mOnEditCompleteListener.onComplete(mUpList, mNewSelectColumnId);
			}

			if (needUpdateData()) {
				updateColumns();
			}
			TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-PanelDown",
					"state=up");
		}
	}

	/**
	 * Example: mUpIds [3,7,9] against list ids [3,9,7] returns true at index 1; a different length
	 * returns true at once, and if either side is null no update is sent.
	 */
	private boolean needUpdateData() {
		if (mUpIds != null && mUpList != null) {
			if (mUpIds.length != mUpList.size()) {
				return true;
			}
			int len = mUpIds.length;
			for (int i = 0; i < len; i++) {
				if (mUpIds[i] != mUpList.get(i).id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 置顶的数据或者选中的columnId有变化
	 */
	private boolean hadUpDataChanged() {
		// A changed selected id wins first. Otherwise the ids are compared with mOriginIds in
		// order; with no mOriginIds any non-empty top list counts as changed, and with no top list
		// the result is false.
		if (mOriginSelectColumnId != mNewSelectColumnId) {
			return true;
		} else {
			if (mOriginIds != null && mUpList != null) {
				if (mOriginIds.length != mUpList.size()) {
					return true;
				} else {
					for (int i = 0; i < mOriginIds.length; i++) {
						if (mOriginIds[i] != mUpList.get(i).id) {
							return true;
						}
					}
				}
			} else if (mOriginIds == null && mUpList != null && mUpList.size() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both selected ids are set to the same value, so hadUpDataChanged sees a selection change
	 * only after a top-grid tap. Top items are marked by id and every bottom item is cleared, but
	 * only the top adapter is refreshed.
	 */
	public void setSelectTabId(int[] subColumnId, int selectId) {
		mOriginIds = subColumnId;
		this.mNewSelectColumnId = selectId;
		this.mOriginSelectColumnId = selectId;
		if (mUpList != null) {
			int size = mUpList.size();
			for (int i = 0; i < size; i++) {
				FeedColumnStatusWrapper tabEntity = mUpList.get(i);
				tabEntity.isSelected = selectId == tabEntity.id;
			}
			if (mUpAdapter != null) {
				mUpAdapter.notifyDataSetChanged();
			}
		}

		if (mBelowList != null) {
			int size = mBelowList.size();
			for (int i = 0; i < size; i++) {
				FeedColumnStatusWrapper tabEntity = mBelowList.get(i);
				tabEntity.isSelected = false;
			}
		}
	}

	/**
	 * 置顶频道修改调用
	 */
	private void updateColumns() {
		// Returning on an empty list also keeps the trailing-separator trim below from running on
		// an empty builder, where substring(0, -1) would throw.
		if (mUpList == null || mUpList.size() == 0) {
			return;
		}
		// The order is sent through its own service, so hiding the panel (which cancels the load)
		// does not cancel it.
		if (updateService == null) {
			updateService = HomeService.create(IANHomeService.class);
		}
		// Ids are joined with underscores and the last one is trimmed; for example [3,9,7] builds
		// "3_9_7_" and sends "3_9_7".
		StringBuilder columnIds = new StringBuilder();
		int size = mUpList.size();
		// mUpIds is reset to the order being sent, so needUpdateData() returns false until the top
		// list changes again or the request fails or is cancelled.
		final int[] lastIds = mUpIds;
		mUpIds = new int[size];
		final int[] sentIds = mUpIds;
		FeedColumnStatusWrapper feedColumnStatusWrapper;
		for (int i = 0; i < size; i++) {
			feedColumnStatusWrapper = mUpList.get(i);
			// A null entry is left out of the string and leaves 0 in that slot of mUpIds.
			if (feedColumnStatusWrapper != null) {
				mUpIds[i] = feedColumnStatusWrapper.id;
				columnIds.append(feedColumnStatusWrapper.id).append("_");
			}
		}

		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("updateColumList", columnIds.substring(0, columnIds.length() - 1));
		IANCallback<EmptyResponse> callback = new IANCallback<EmptyResponse>() {
			@Override
			public void onSuccess(ANResponse orgData, ANRequest request, EmptyResponse data) {
			}

			@Override
			public void onCancel() {
				// The identity check restores the previous baseline only if no newer updateColumns
				// call has replaced mUpIds since this request was sent.
				if (mUpIds == sentIds) {
					mUpIds = lastIds;
				}
			}

			@Override
			public void onError(ANResponse orgData, ANRequest request, int errCode) {
				if (mUpIds == sentIds) {
					mUpIds = lastIds;
				}
			}
		};

		updateService.updateColumnData(MTopUtil.getMtopKeyApp(), MTopUtil.getUpdateTabsVersion(), MTopUtil.getUserType(),
				columnIds.substring(0, columnIds.length() - 1), callback);
	}

	private void openPersonalCenter() {
	}

	public void switchEdit() {
		if (!mEditTv.isSelected()) {
			mEditTv.setSelected(true);
			mEditTv.setText("完成");
			mUpGridView.setEditState(true);
			mUpAdapter.setEditState(true);
			mUpAdapter.notifyDataSetChanged();
			mBelowAdapter.notifyDataSetChanged();
			isEditing = true;
			mTipTv.setText("拖拽可改变排序");
			TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Edit",
					"state=edit");
		} else {
			mEditTv.setSelected(false);
			mEditTv.setText("编辑");
			mUpGridView.setEditState(false);
			mUpAdapter.setEditState(false);
			mUpAdapter.notifyDataSetChanged();
			mBelowAdapter.notifyDataSetChanged();
			isEditing = false;
			mTipTv.setText("长按可直接编辑");
			if (needUpdateData()) {
				updateColumns();
			}
			TBSUserTracker.commitClickEvent("Page_Headline", "Page_Headline_Button-Edit",
					"state=done");
		}
	}

	/**
	 * The tip depends on whether the bottom list has items, and top items are marked selected
	 * against mOriginSelectColumnId.
	 */
	private void updateUI() {
		if (mBelowList != null && mBelowList.size() != 0) {
			mAddView.setText(R.string.headline_click_add_tips);
		} else {
			mAddView.setText(R.string.headline_empty_recommend_tips);
		}

		if (mUpList != null) {
			int size = mUpList.size();
			for (int i = 0; i < size; i++) {
				FeedColumnStatusWrapper tabEntity = mUpList.get(i);
				tabEntity.isSelected = mOriginSelectColumnId == tabEntity.id;
			}
		}
		mUpAdapter.setData(mUpList);
		// A missing bottom list is replaced by an empty one so the bottom adapter and the tap
		// handler always have a list to work on.
		if (mBelowList == null) {
			mBelowList = new ArrayList<FeedColumnStatusWrapper>();
		}
		mBelowAdapter.setData(mBelowList);
		mUpAdapter.notifyDataSetChanged();
		mBelowAdapter.notifyDataSetChanged();
	}


	/**
	 * 点击添加动画
	 */
	private void swapAnimate(final View view, int startX, int startY, int endX, int endY) {
		// The new cell stays hidden during the flight so only the floating label is seen, and it
		// reappears when the move ends.
		view.setVisibility(View.INVISIBLE);
		mAnimateView.setVisibility(View.VISIBLE);
		// Translation is relative to the label's own layout, so mAnimateViewTop is subtracted from
		// both y values while x is used as is. Example: a tap at y=900 with the label at top 200
		// and the slot at y=300 moves translationY from 700 to 100.
		ObjectAnimator moveAnimator = createAnimator(mAnimateView, startX, endX, startY - mAnimateViewTop,
				endY - mAnimateViewTop);
		moveAnimator.setDuration(300);
		moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		moveAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mAnimateView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
		});
		moveAnimator.start();
	}

	/**
	 * Both translations run in one animator so x and y move in step.
	 */
	private ObjectAnimator createAnimator(View view, float startX, float endX, float startY, float endY) {
		PropertyValuesHolder holder_x = PropertyValuesHolder.ofFloat("translationX", startX, endX);
		PropertyValuesHolder holder_y = PropertyValuesHolder.ofFloat("translationY", startY, endY);
		return ObjectAnimator.ofPropertyValuesHolder(view, holder_x, holder_y);
	}

	/**
	 * service serves the tab query and is cancelled and cleared on hide; updateService serves
	 * order updates and is not cancelled there.
	 */
	private IANHomeService service;
	private IANHomeService updateService;

	/**
	 * Implemented by the host to apply the edited top list and the column id to show.
	 */
	public interface OnEditCompleteListener {
		public void onComplete(ArrayList<FeedColumnStatusWrapper> list, int selectId);
	}
}
