/*
 * Manages the user's feed columns: a draggable upper grid of subscribed columns, a lower grid of
 * unsubscribed ones, and a login header showing avatar and nickname. The column lists come either
 * from setTabEditData or from a network query in onLoad, whose callback fills them and calls
 * updateUI; they survive recreation through the saved-state bundle. Tapping an upper item records
 * it as the new selection and closes the panel. Tapping a lower item flies a floating label into
 * the upper grid and moves the item there, while removing an upper item in edit mode puts it at
 * the head of the lower list. Closing through toggleView(false) reports a changed order or
 * selection to the OnEditCompleteListener and uploads the id order when it differs from mUpIds,
 * with setSelectTabId supplying the host's baseline for the report check.
 */
package com.taobao.headline.activity.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.headline.R;
import com.taobao.headline.model.resp.column.ColumnTabListResp;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.mtop.IANHomeService;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.view.LCEFragment;
import com.taobao.headline.view.dragview.BelowAdapter;
import com.taobao.headline.view.dragview.DragAdapter;
import com.taobao.headline.view.dragview.DragGridView;
import com.taobao.headline.view.dragview.OtherGridView;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the onLoad hook and uses the loading-mask helpers of LCEFragment to show fetch state.
 */
public class TabEditFragment extends LCEFragment {

    private View mPersonalCenter;
    private View mScrollView;
    private TextView mEditTv;
    private View mToggleView;
    DragGridView mUpGridView;
    OtherGridView mBelowGridView;

    /**
     * Subscribed columns in display order. The click and remove handlers index this list by grid
     * position, so it has to stay in step with what the upper grid shows.
     */
    private ArrayList<FeedColumnStatusWrapper> mUpList;
    /**
     * Unsubscribed columns; updateUI replaces a null value with an empty list so the lower adapter
     * never receives null.
     */
    private ArrayList<FeedColumnStatusWrapper> mBelowList;

    private DragAdapter mUpAdapter;
    private BelowAdapter mBelowAdapter;

    /**
     * Floating label that flies from a tapped lower cell to its new upper cell; it stays gone
     * except while swapAnimate runs.
     */
    private TextView mAnimateView;
    /**
     * Window y of mAnimateView, measured on the first lower-grid tap; zero means not yet measured,
     * and swapAnimate subtracts it to turn window coordinates into translations.
     */
    private int mAnimateViewTop;

    /**
     * Mirrors edit mode; set by switchEdit and by the grid's drag-state callback, and read through
     * isEditing().
     */
    private boolean isEditing;

    private Animation slideInAnim;
    private Animation slideOutAnim;

    /**
     * Changed only by tapping an upper item or by setSelectTabId; hadUpDataChanged compares it
     * with mOriginSelectColumnId.
     */
    private int mNewSelectColumnId;//新选中的id.
    private int mOriginSelectColumnId;//原始选中的id.
    /**
     * Ids of the last loaded or last uploaded order, the baseline needUpdateData uses to decide
     * whether to upload.
     */
    private int[] mUpIds;
    /**
     * Host-supplied id order from setSelectTabId, the baseline hadUpDataChanged uses to decide
     * whether to notify the listener.
     */
    private int[] mOriginIds;
    private View mSelectedColumnsTips;
    private TextView mTipTv;
    /**
     * Set at the start of every toggleView call, before any animation runs, and read by the
     * back-key handler.
     */
    private boolean mIsShowing;
    private TextView tvUserName;
    private SimpleDraweeView sdvUserAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册登录广播
        registerLoginReceiver();

        // A restored non-null mUpList makes initData render straight away instead of fetching from
        // the network.
        if (savedInstanceState != null) {
            mUpList = savedInstanceState.getParcelableArrayList("mUpList");
            mBelowList = savedInstanceState.getParcelableArrayList("mBelowList");
            mUpIds = savedInstanceState.getIntArray("mUpIds");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the pending column request is cancelled too,
        // and the handle cleared so a later onLoad creates a fresh service.
        unregisterLoginReceiver();
        if (service != null) {
            ApiService.cancel(service);
            service = null;
        }
    }

    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView finds the views every later step uses, initData creates
        // mUpAdapter before initListener attaches to it, and toggleView needs slideInAnim from
        // initAnimation.
        View rootView = inflater.inflate(R.layout.fragment_tab_edit, container, false);
        initView(rootView);
        initAnimation();
        initData();
        initListener();

        // Plays the open animation each time the view is created.
        toggleView(true); // 显示TabEditFragment.

        return rootView;
    }

    /**
     * 反注册登录的广播.
     */
    private void unregisterLoginReceiver() {
        // 注销登录广播
        LoginBroadcastHelper.unregisterLoginReceiver(getActivity(), loginActionReceiver);
    }

    /**
     * 注册登录的广播.
     */
    private void registerLoginReceiver() {
        // Called from onCreate, so the fragment is already attached and getActivity() has a
        // context to register with.
        LoginBroadcastHelper.registerLoginReceiver(getActivity(), loginActionReceiver);
    }

    /**
     * 初始化用户信息, 包括用户名及头像.
     */
    private void initLoginInfo() {
        // With a valid session the avatar URL falls back to an empty string when no head picture
        // is set, so Uri.parse always receives a string. Otherwise a login is started and the
        // placeholder name shown; the outcome arrives through loginActionReceiver.
        if (CustomLogin.checkSessionValid()) {
            // 获取用户头像
            String url = "";
            if (!TextUtils.isEmpty(Login.getHeadPicLink())) {
                url = Login.getHeadPicLink();
            }
            sdvUserAvatar.setImageURI(Uri.parse(url));
            // 获取用户呢称
            tvUserName.setText(Login.getNick());
        } else {
            // 未登录时发起登录
            CustomLogin.login(false);
            tvUserName.setText("淘宝账号登录");
        }
    }

    private void initData() {
        mUpAdapter = new DragAdapter(getActivity());
        mUpGridView.setAdapter(mUpAdapter);

        mBelowAdapter = new BelowAdapter(getActivity());
        mBelowGridView.setAdapter(mBelowAdapter);

        initLoginInfo();

        // A null list means nothing was restored or preset through setTabEditData, so the columns
        // are fetched; otherwise they are rendered directly.
        if (mUpList == null) {
            onLoad();
        } else {
            updateUI();
        }
    }

    private IANHomeService service;

    @Override
    protected void onLoad() {
        // The mask stays up until columnResponseDataANCallback hides it. The service is created
        // once and reused, and the query sends an empty city code and zero coordinates.
        showLoadingMaskLayout();
        if (service == null) {
            service = ApiService.create(IANHomeService.class);
        }
        String cityCode = "";
        float longitude = 0;
        float latitude = 0;
        service.queryColumnTabs(cityCode, longitude, latitude, columnResponseDataANCallback);
    }

    private void updateUI() {
        if (mUpList != null) {
            int size = mUpList.size();
            for (int i = 0; i < size; i++) {
                FeedColumnStatusWrapper tab = mUpList.get(i);
                // Marks only the column matching the original selection; with
                // mOriginSelectColumnId 7 and ids [3, 7, 9], only the second item is selected.
                tab.isSelected = mOriginSelectColumnId == tab.id ? true : false;
            }
        }
        mUpAdapter.setData(mUpList);
        if (mBelowList == null) {
            mBelowList = new ArrayList<FeedColumnStatusWrapper>();
        }
        mBelowAdapter.setData(mBelowList);

        mUpAdapter.notifyDataSetChanged();
        mBelowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the two lists and mUpIds are saved; the selection ids and mOriginIds are not part
        // of the bundle.
        outState.putParcelableArrayList("mUpList", mUpList);
        outState.putParcelableArrayList("mBelowList", mBelowList);
        outState.putIntArray("mUpIds", mUpIds);
    }

    private void initView(View view) {
        mPersonalCenter = view.findViewById(R.id.fl_personal_center);
        sdvUserAvatar = ((SimpleDraweeView) view.findViewById(R.id.sdv_avatar));
        tvUserName = ((TextView) view.findViewById(R.id.tv_user_name));
        mEditTv = (TextView) view.findViewById(R.id.edit_btn);
        mAnimateView = (TextView) view.findViewById(R.id.tv_item);
        mSelectedColumnsTips = view.findViewById(R.id.tv_selected_columns);
        mToggleView = view.findViewById(R.id.tab_toggle);
        mScrollView = view.findViewById(R.id.scrollview);
        mUpGridView = (DragGridView) view.findViewById(R.id.up_grid);
        mBelowGridView = (OtherGridView) view.findViewById(R.id.below_grid);
        mTipTv = (TextView) view.findViewById(R.id.up_tip);
    }

    private void initAnimation() {
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bundle_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bundle_slide_out_top);

        // Fill-after keeps the scroll view at its end position after each slide, so it stays off
        // screen after sliding out until the next slide-in.
        slideInAnim.setFillAfter(true);
        slideOutAnim.setFillAfter(true);

        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-out ends, any edit mode is left before hiding, so the next
                // opening starts in normal mode.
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
     * 隐藏标签管理页面
     */
    private void hideTabEditPage() {
        if (isVisible()) {
            // commitAllowingStateLoss lets the hide go through even if it lands after the activity
            // saved its state, which can happen because this runs at the end of an animation.
            getFragmentManager().beginTransaction().hide(TabEditFragment.this).commitAllowingStateLoss();
        }
    }

    private void initListener() {
        // Both grids share one item-click listener, which tells them apart by the parent's view
        // id.
        mUpGridView.setOnItemClickListener(onItemClickListener);
        mUpGridView.setOnEditStateChange(onEditStateChange);//拖拽状态切换监听
        mUpAdapter.setOnRemoveItemListener(onRemoveItemListener);//删除监听
        mBelowGridView.setOnItemClickListener(onItemClickListener);
        mToggleView.setOnClickListener(onClickListener);
        mEditTv.setOnClickListener(onClickListener);
        mPersonalCenter.setOnClickListener(onClickListener);
    }

    private OnEditCompleteListener mOnEditCompleteListener;

    /**
     * The listener receives mUpList itself and, as its second argument, mNewSelectColumnId, which
     * is a column id.
     */
    public void setOnEditComplete(OnEditCompleteListener onEditComplete) {
        mOnEditCompleteListener = onEditComplete;
    }

    public interface OnEditCompleteListener {
        void onComplete(ArrayList<FeedColumnStatusWrapper> columns, int selectPosition);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the edit button and the toggle are handled; clicks on the personal center area
            // return without any action.
            if (id != R.id.edit_btn) {
                if (id == R.id.tab_toggle) {
                    toggleView(false);
                }
                return;
            }
            switchEdit();
        }
    };

    public boolean isEditing() {
        return isEditing;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private DragGridView.OnEditStateChange onEditStateChange = new DragGridView.OnEditStateChange() {
        @Override
        public void onStateChange(boolean isEditState) {
            // Fired by the grid when dragging starts or stops. Entering updates the button and the
            // flag; leaving clears only isEditing and leaves the button text as it was.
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

    private DragAdapter.OnRemoveItemListener onRemoveItemListener = new DragAdapter.OnRemoveItemListener() {
        @Override
        public void onRemoveItem(int position) {
            // Out-of-range positions are ignored. The removed column goes to index 0 of the lower
            // adapter before the upper grid animates it out, and a tracking event records its id.
            if (position >= 0 && position < mUpList.size()) {
                FeedColumnStatusWrapper removeItem = mUpList.get(position);
                mBelowAdapter.addItem(0, removeItem);
                mBelowAdapter.notifyDataSetChanged();
                mUpGridView.removeItemWithAnim(position);
                // 埋点: 用户删除标签
                TBSUserTracker.clickButton("Page_Headline", "DeleteTab", "tab_id="+removeItem.id);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int parentId = parent.getId();
            // Tapping a subscribed column makes it the new selection and closes the panel, which
            // reports the change to the listener.
            if (R.id.up_grid == parentId) {
                mNewSelectColumnId = mUpList.get(position).id;
                toggleView(false);
            } else {
                // The start position is captured now, while the tapped cell is still on screen,
                // because the cell is removed below.
                final int[] startLocation = new int[2];
                view.getLocationInWindow(startLocation);

                final ViewTreeObserver observer = mUpGridView.getViewTreeObserver();
                // Runs once on the next draw after the item is appended to the upper adapter; it
                // removes itself first, takes the last visible upper child as the new cell, and
                // starts the fly-in from the old cell's position to it.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        observer.removeOnPreDrawListener(this);
                        View newView = mUpGridView.getChildAt(mUpGridView.getLastVisiblePosition());
                        if (newView != null) {
                            View textView = newView.findViewById(R.id.tv_item);
                            final int[] endLocation = new int[2];
                            textView.getLocationInWindow(endLocation);
                            swapAnimate(newView, startLocation[0], startLocation[1], endLocation[0], endLocation[1]);
                        }
                        return true;
                    }
                });

                // Read before removal, since position indexes mBelowList as it was when tapped.
                FeedColumnStatusWrapper tabItem = mBelowList.get(position);
                mAnimateView.setText(tabItem.name);
                // Done only once: the label's window top is recorded and the label is sized like
                // the tapped cell, using its layout params.
                if (mAnimateViewTop == 0) {
                    int[] location = new int[2];
                    mAnimateView.getLocationInWindow(location);
                    mAnimateViewTop = location[1];
                    ViewGroup.LayoutParams layoutParams = mAnimateView.getLayoutParams();
                    layoutParams.width = view.getWidth();
                    layoutParams.height = view.getHeight();
                }

                // Removing from the lower grid and appending to the upper adapter triggers the
                // layout pass that the pre-draw listener above waits for.
                mBelowGridView.removeItemWithAnim(position);

                mUpAdapter.addItem(tabItem);
                mUpAdapter.notifyDataSetChanged();
            }
        }
    };

    private View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Consumes the back key only on key-down while the panel is showing, closing it;
            // otherwise the key passes on.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                toggleView(false);
                handled = true;
            }
            return handled;
        }
    };

    public void setTabEditData(ColumnTabListReadResp data) {
        if (data != null) {
            if (data.subscribedList != null) {
                // ArrayList.clone copies the list but shares the wrapper objects, so setting
                // isSelected later still changes the caller's items. A null sublist keeps the
                // previous value.
                mUpList = (ArrayList<FeedColumnStatusWrapper>) data.subscribedList.clone();
            }
            if (data.unScribedList != null) {
                mBelowList = (ArrayList<FeedColumnStatusWrapper>) data.unScribedList.clone();
            }

            // The upload baseline is rebuilt only for a non-empty list; for ids 3, 7, 9 it becomes
            // {3, 7, 9}.
            if (mUpList != null && !mUpList.isEmpty()) {
                int size = mUpList.size();
                mUpIds = new int[size];
                for (int i = 0; i < size; i++) {
                    mUpIds[i] = mUpList.get(i).id;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the open animation replays and an empty list is refetched; when
        // hidden, the mask is dropped and any in-flight request is cancelled.
        if (!hidden) {
            toggleView(true);

            if (mUpList == null || mUpList.isEmpty()) {
                onLoad();
            }

        } else {
            hideLoadingMaskLayout();
            if (service != null) {
                ApiService.cancel(service);
                service = null;
            }
        }

    }

    public void toggleView(boolean showTabEdit) {
        mIsShowing = showTabEdit;
        if (showTabEdit) {
            // Opening rotates the toggle from 0 to 45 degrees and fades the labels in over 500 ms;
            // closing rotates from 45 to 90 and fades them out, and slideOutAnim's end handler
            // then hides the fragment.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mToggleView, "rotation", 0, 45);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(mEditTv, "alpha", 0, 1);
            moveIn.setDuration(500);
            moveIn.start();
            ObjectAnimator moveIn2 = ObjectAnimator.ofFloat(mSelectedColumnsTips, "alpha", 0, 1);
            moveIn2.setDuration(500);
            moveIn2.start();
            ObjectAnimator moveIn3 = ObjectAnimator.ofFloat(mTipTv, "alpha", 0, 1);
            moveIn3.setDuration(500);
            moveIn3.start();
            mScrollView.startAnimation(slideInAnim);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mToggleView, "rotation", 45, 90);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            ObjectAnimator moveOut = ObjectAnimator.ofFloat(mEditTv, "alpha", 1, 0);
            moveOut.setDuration(500);
            moveOut.start();
            ObjectAnimator moveOut2 = ObjectAnimator.ofFloat(mSelectedColumnsTips, "alpha", 1, 0);
            moveOut2.setDuration(500);
            moveOut2.start();
            ObjectAnimator moveOut3 = ObjectAnimator.ofFloat(mTipTv, "alpha", 1, 0);
            moveOut3.setDuration(500);
            moveOut3.start();
            mScrollView.startAnimation(slideOutAnim);

            // The listener is told first, with the same list that is then uploaded when its order
            // differs from mUpIds.
            if (mOnEditCompleteListener != null && hadUpDataChanged()) {
                mOnEditCompleteListener.onComplete(mUpList, mNewSelectColumnId);
            }

            if (needUpdateData()) {
                updateColumns();
            }
        }
    }

    private boolean needUpdateData() {
        // True only when both arrays exist and differ in length or in the id at some index: {3, 7,
        // 9} against [3, 9] differs by length, and against [3, 9, 7] it differs at index 1. A null
        // on either side counts as unchanged.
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
     * 频道是否发生了变化.
     */
    private boolean hadUpDataChanged() {
        boolean result = false;
        // A new selection counts as a change by itself. Otherwise the order is compared with the
        // host baseline; with no baseline, any non-empty list counts as changed.
        if (mOriginSelectColumnId != mNewSelectColumnId) {
            result = true;
        } else {
            if (mOriginIds != null && mUpList != null) {
                if (mOriginIds.length != mUpList.size()) {
                    return true;
                }
                for (int i = 0; i < mOriginIds.length; i++) {
                    if (mOriginIds[i] != mUpList.get(i).id) {
                        return true;
                    }
                }
            } else if (mOriginIds == null && mUpList != null && mUpList.size() != 0) {
                return true;
            }
        }
        return result;
    }

    public void setSelectTabId(int[] ids, int selectColumnId) {
        // Sets both selection ids to the same value so no pending choice remains, marks only the
        // matching upper column as selected, and clears the flag on every lower column.
        mOriginIds = ids;
        mNewSelectColumnId = selectColumnId;
        mOriginSelectColumnId = selectColumnId;
        if (mUpList != null) {
            int size = mUpList.size();
            for (int i = 0; i < size; i++) {
                FeedColumnStatusWrapper tab = mUpList.get(i);
                tab.isSelected = selectColumnId == tab.id;
            }
            if (mUpAdapter != null) {
                mUpAdapter.notifyDataSetChanged();
            }
        }

        if (mBelowList != null) {
            int size = mBelowList.size();
            for (int i = 0; i < size; i++) {
                mBelowList.get(i).isSelected = false;
            }
        }
    }

    private void updateColumns() {
        // Builds the ids joined by underscores and cuts the trailing one, so ids 3, 7, 9 are sent
        // as "3_7_9". mUpIds is refreshed at the same time, so a later needUpdateData compares
        // against what was sent. Null entries add nothing to the string and leave 0 in mUpIds.
        if (mUpList != null && mUpList.size() != 0) {
            if (service == null) {
                service = ApiService.create(IANHomeService.class);
            }
            StringBuilder sb = new StringBuilder();
            int size = mUpList.size();
            mUpIds = new int[size];
            for (int i = 0; i < size; i++) {
                FeedColumnStatusWrapper tab = mUpList.get(i);
                if (tab != null) {
                    mUpIds[i] = tab.id;
                    sb.append(tab.id).append("_");
                }
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("updateColumList", sb.substring(0, sb.length() - 1));
            // The result callbacks are empty, so success and failure leave the local state
            // unchanged.
            ApiService.create(IANHomeService.class).updateColumnData(sb.substring(0, sb.length() - 1), new IANCallback<EmptyResponse>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, EmptyResponse data) {
                }

                @Override
                public void onError(ANResponse orgData, ANRequest annotation, int errCode) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @SuppressWarnings("unused")
    private void openPersonalCenter() {
    }

    /**
     * 切换编辑状态
     */
    public void switchEdit() {
        // The button's selected state tells which mode is active. Leaving edit mode also uploads
        // the order at once if it changed, rather than waiting for the panel to close.
        if (!mEditTv.isSelected()) {
            mEditTv.setSelected(true);
            mEditTv.setText("完成");
            mUpGridView.setEditState(true);
            mUpAdapter.setEditState(true);
            mUpAdapter.notifyDataSetChanged();
            mBelowAdapter.notifyDataSetChanged();
            isEditing = true;
            mTipTv.setText("拖拽可改变排序");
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
        }
    }

    /**
     * 登录广播
     */
    private BroadcastReceiver loginActionReceiver
            = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The broadcast action is mapped to a LoginAction constant. Success refreshes the
                // avatar and nickname in the same way as initLoginInfo, cancel and failure clear
                // the avatar, and logout also restores the placeholder name.
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction != null) {
                    switch (loginAction) {
                        case NOTIFY_LOGIN_SUCCESS:
                            // 修改个人信息板块 => 用户头像、用户名
                            // 获取用户头像
                            String url = "";
                            if (!TextUtils.isEmpty(Login.getHeadPicLink())) {
                                url = Login.getHeadPicLink();
                            }
                            sdvUserAvatar.setImageURI(Uri.parse(url));
                            // 获取用户呢称
                            tvUserName.setText(Login.getNick());
                            break;
                        case NOTIFY_LOGIN_CANCEL:
                            sdvUserAvatar.setImageURI(Uri.parse(""));
                            break;
                        case NOTIFY_LOGIN_FAILED:
                            sdvUserAvatar.setImageURI(Uri.parse(""));
                            break;
                        case NOTIFY_LOGOUT:
                            sdvUserAvatar.setImageURI(Uri.parse(""));
                            tvUserName.setText("淘宝账号登录");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    private IANCallback<ColumnTabListResp> columnResponseDataANCallback
            = new IANCallback<ColumnTabListResp>() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, ColumnTabListResp data) {
            hideLoadingMaskLayout();
            // Data fills the lists through the wrapper and renders them; a null body closes the
            // panel as if the user had closed it.
            if (data != null) {
                setTabEditData(new ColumnTabListReadResp(data));
                updateUI();
            } else {
                toggleView(false);
            }
        }

        @Override
        public void onError(ANResponse orgData, ANRequest annotation, int errCode) {
            hideLoadingMaskLayout();

            // With a response object the page is hidden; without one, a network toast is shown and
            // the page stays open.
            if (orgData != null) {
                hideTabEditPage();
            } else {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    private void swapAnimate(final View view, int startX, int startY, int endX, int endY) {
        // The target cell stays invisible while the label travels for 300 ms. With start (40,
        // 900), end (300, 420) and mAnimateViewTop 200, translationY runs from 700 to 220 while
        // translationX uses the window x values as they are. At the end the label is gone and the
        // cell shown.
        view.setVisibility(View.INVISIBLE);
        mAnimateView.setVisibility(View.VISIBLE);
        ObjectAnimator anim = createAnimator(mAnimateView, startX, endX, startY - mAnimateViewTop, endY - mAnimateViewTop);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimateView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    private ObjectAnimator createAnimator(View view, float startX, float endX, float startY, float endY) {
        // Both translations share one animator so the x and y movement stay in sync along the
        // path.
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", startX, endX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", startY, endY);
        return ObjectAnimator.ofPropertyValuesHolder(view, translationX, translationY);
    }
}
