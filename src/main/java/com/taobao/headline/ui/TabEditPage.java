/*
 * Runs the column editor panel: it loads the user's columns and a recommended list from
 * HeadlineService and shows them in a draggable upper grid and a lower grid. The user can move
 * columns between the two grids, reorder them in edit mode, or tap one to select it. mUpList is
 * the list given to the upper adapter, and mUpIds holds the ids last synced with the server; when
 * the two differ after editing or closing, updateColumns sends the current order and refreshes
 * mUpIds. The owner calls setSelectTabId with the ids and selection it currently shows, so that
 * hadDataChanged can decide whether closing reports to OnEditCompleteListener. Replies to both the
 * load and the save arrive through the IRemoteBaseListener callbacks on this page.
 */
package com.taobao.headline.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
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

import com.taobao.headline.R;
import com.taobao.headline.business.bean.Column;
import com.taobao.headline.business.columnlist.ColumnResponseData;
import com.taobao.headline.business.mtop.HeadlineService;
import com.taobao.headline.customview.dragview.BelowAdapter;
import com.taobao.headline.customview.dragview.DragAdapter;
import com.taobao.headline.customview.dragview.DragGridView;
import com.taobao.headline.customview.dragview.OtherGridView;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TabEditPage extends APage implements View.OnClickListener, AdapterView.OnItemClickListener,
        DragAdapter.OnRemoveItemListener, DragGridView.OnEditStateChange, IRemoteBaseListener {
    /**
     * May be null; it is called on close only when hadDataChanged finds a change.
     */
    private OnEditCompleteListener mOnEditCompleteListener;
    public void setOnEditComplete(OnEditCompleteListener listener){
        mOnEditCompleteListener=listener;
    }

    /**
     * Receives the upper list and the selected column id. The id is the column tapped in the upper
     * grid, or the id passed to setSelectTabId if none was tapped.
     */
    public interface OnEditCompleteListener{
        /**
         *
         * @param tabDoList 已改变的
         */
        void onComplete(ArrayList<Column> tabDoList, int id);
    }

    DragGridView mUpGridView;

    OtherGridView mBelowGridView;
    /**
     * Adapter of the upper grid; it also reports deletions back through onRemoveItem.
     */
    DragAdapter mUpAdapter;
    private BelowAdapter mBelowAdapter;
    //编辑
    TextView mEditTv;
    //编辑提示文案
    TextView mSortTipsView;
    //推荐栏目
    ViewGroup mRecommendLayout;
    private TextView mRecommendView;
    private TextView mAddView;
    private TextView mSelectedTipsView;
    //我的栏目数据
    private ArrayList<Column> mUpList;
    //推荐栏目数据
    private ArrayList<Column> mBelowList;
    //用于新增栏目时做动画
    TextView mAnimateView;
    /**
     * Window y of mAnimateView, measured on the first add from the lower grid; 0 means not yet
     * measured. swapAnimate subtracts it to turn window y values into translations.
     */
    private int mAnimateViewTop=0;
    private View mToggleView;
    private View mScrollView;
    private View mTitleBarView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both lists and the last synced ids lets a recreated page skip the request,
        // because onLoad fetches only while mUpList is null or empty.
        outState.putParcelableArrayList("mUpList", mUpList);
        outState.putParcelableArrayList("mBelowList", mBelowList);
        outState.putIntArray("mUpIds", mUpIds);
    }

    /**
     * Restoring mUpIds together with the lists keeps needUpdateData comparing against the last
     * synced order after the page is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            mUpList = savedInstanceState.getParcelableArrayList("mUpList");
            mBelowList = savedInstanceState.getParcelableArrayList("mBelowList");
            mUpIds  = savedInstanceState.getIntArray("mUpIds");
        }
    }

    @Override
    public void onCreateViewDelegate(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, the inflater returns container itself, so initView looks up the
        // views inside container.
        View contentView = inflater.inflate(R.layout.headline_tab_edit_fragment, container,true);
        initView(contentView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onLoad may call updateUI, which needs the adapters that initView created, so loading
        // waits until the view exists.
        onLoad();
    }

    /**
     * The first TabDo fills the user's columns as a new list copy, and the second one, if present,
     * becomes the recommended list as it is. mUpIds is rebuilt from the new upper list so that
     * this data counts as already synced. Example: tabs [{3,7},{9}] give mUpList 3,7, mBelowList 9
     * and mUpIds {3,7}. A null or empty input changes nothing.
     */
    public void setTabEditData(ArrayList<ColumnResponseData.TabDo> lists){
        if (lists != null && lists.size() != 0){
            if (lists.get(0) != null && lists.get(0).list != null) {
                mUpList=new ArrayList<Column>(lists.get(0).list);
            }
            if (lists.size() >= 2){
                mBelowList = lists.get(1).list;
            }
            if (mUpList != null && mUpList.size() != 0){
                int length = mUpList.size();
                mUpIds = new int[length];
                for (int i = 0; i < length; i++) {
                    mUpIds[i] = mUpList.get(i).id;
                }
            }
        }

    }


    /**
     * Created lazily and nulled when the panel is hidden, so each show after a hide starts with a
     * fresh service.
     */
    private HeadlineService mGetColumnsService;
    /**
     * True while a column request is pending; it blocks duplicate requests and is cleared by the
     * reply callbacks, by hiding the panel, or once data is present.
     */
    private boolean mHasSentRequest = false;

    /**
     * With no upper data, it shows the loading mask and sends at most one column request. With
     * data, it only redraws and clears the pending flag.
     */
    @Override
    protected void onLoad() {
        if (mUpList == null || mUpList.size() == 0) {
            showLoadingMaskLayout();
            if (!mHasSentRequest) {
                mHasSentRequest = true;
                if (mGetColumnsService == null) {
                    mGetColumnsService = new HeadlineService();
                }
                TBLocationDTO dto = TBLocationClient.getCacheLocation();
                // Falls back to an empty city code when no cached location exists.
                String cityCode = "";
                if (dto != null) {
                    cityCode = dto.getCityCode();
                }
                mGetColumnsService.getColumnList(true, cityCode, this);
            }
        }else {
            mHasSentRequest = false;
            updateUI();
        }
    }


    private Animation slideInAnim;
    private Animation slideOutAnim;
    private void initView(View contentView) {
        mEditTv=(TextView)contentView.findViewById(R.id.edit_btn);
        mSelectedTipsView=(TextView)contentView.findViewById(R.id.selected_tips_view);
        mSortTipsView=(TextView)contentView.findViewById(R.id.sort_tips_tv);
        mRecommendView=(TextView)contentView.findViewById(R.id.recommend_tv);
        mAddView=(TextView)contentView.findViewById(R.id.add_tv);
        mRecommendLayout=(ViewGroup)contentView.findViewById(R.id.recommend_layout);
        mAnimateView=(TextView)contentView.findViewById(R.id.tv_item);

        mToggleView=contentView.findViewById(R.id.tab_toggle);
        mScrollView=contentView.findViewById(R.id.scrollview);
        mTitleBarView=contentView.findViewById(R.id.title_bar);
        mUpGridView =(DragGridView)contentView.findViewById(R.id.up_grid);
        mBelowGridView=(OtherGridView)contentView.findViewById(R.id.below_grid);

        mUpAdapter = new DragAdapter(getActivity());
        mUpGridView.setAdapter(mUpAdapter);
        mUpGridView.setOnItemClickListener(this);
        mBelowAdapter=new BelowAdapter(getActivity());
        mBelowGridView.setAdapter(mBelowAdapter);
        mBelowGridView.setOnItemClickListener(this);

        mEditTv.setOnClickListener(this);
        mToggleView.setOnClickListener(this);
        mUpGridView.setOnEditStateChange(this);
        mUpAdapter.setOnRemoveItemListener(this);

        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.headline_slide_in_top);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.headline_slide_out_top);
        // Fill-after keeps the scroll view at the end state of each animation, so after sliding
        // out it stays off screen until the next slide in.
        slideInAnim.setFillAfter(true);
        slideOutAnim.setFillAfter(true);
        // Only the slide-out animation gets SlideOutEndListener, which is handed this page.
        slideOutAnim.setAnimationListener(new SlideOutEndListener(this));
        // The panel plays its opening animation as soon as its views exist.
        toggleView(true);
    }

    /**
     * Runs a fragment transaction on this page only while it is visible; it is used when the
     * session has expired.
     */
    final void hideFragment(){
        if (isVisible()) {
            getFragmentManager().beginTransaction().b(this).c();
        }
    }

    /**
     * Set by toggleView: true after opening, false after closing.
     */
    private boolean mIsShowing;

    public boolean isShowing(){
        return mIsShowing;
    }

    /**
     * Showing replays the open animation and retries loading if no data has arrived and no request
     * is pending. Hiding removes the mask, clears the pending flag and cancels both services;
     * nulling them makes the next load or save build a new HeadlineService.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            toggleView(true);
            if ((mUpList == null || mUpList.size() == 0) && !mHasSentRequest) {
                onLoad();
            }
        } else {
            hideLoadingMaskLayout();
            // A reply to a cancelled request never arrives to clear the flag, so it is cleared
            // here, otherwise the next show could never request again.
            mHasSentRequest = false;
            if (mGetColumnsService != null) {
                mGetColumnsService.cancel();
                mGetColumnsService = null;
            }
            if (mUpdateService != null) {
                mUpdateService.cancel();
                mUpdateService = null;
            }
        }
    }

    /**
     * Opening rotates the toggle to -180 degrees, fades the header views in and slides the scroll
     * view in. Closing reverses these animations and then, in this order, reports changes to the
     * listener, saves a changed order and logs PanelUp. Because the save runs first, the logged
     * tab_ids already show the new order.
     */
    public void toggleView(boolean show){
        mIsShowing = show;
        if (show){
            ObjectAnimator animator = ObjectAnimator.ofFloat(mToggleView, "rotation", 0f, -180f);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ObjectAnimator.ofFloat(mEditTv, "alpha", 0f,1f).start();
            ObjectAnimator.ofFloat(mSelectedTipsView, "alpha", 0f,1f).start();
            ObjectAnimator.ofFloat(mTitleBarView, "alpha", 0f,1f).start();
            ObjectAnimator.ofFloat(mSortTipsView, "alpha", 0f,1f).start();

            mScrollView.startAnimation(slideInAnim);
        }else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mToggleView, "rotation", -180f, 0f);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            ObjectAnimator.ofFloat(mEditTv, "alpha", 1f,0f).start();
            ObjectAnimator.ofFloat(mSelectedTipsView, "alpha", 1f,0f).start();
            ObjectAnimator.ofFloat(mSortTipsView, "alpha", 1f,0f).start();
            mScrollView.startAnimation(slideOutAnim);

            if (mOnEditCompleteListener != null) {
            	// Reports only when the order or selection differs from what setSelectTabId
            	// recorded.
            	if (hadDataChanged()) {
            		mOnEditCompleteListener.onComplete(mUpList, mNewSelectColumnId);
            	}
            }
            if (needUpdateData()) {
                updateColumns();
            }
            // The empty case is handled apart because the substring below needs at least one
            // appended id.
            if (mUpIds == null || mUpIds.length == 0){
                TBS.a.ctrlClicked(CT.Button, "PanelUp");
            } else {
                // For mUpIds {3,7,12} this builds "3_7_12_", and the substring drops the trailing
                // underscore, giving tab_ids=3_7_12.
                StringBuilder sb = new StringBuilder();
                for (int id : mUpIds){
                    sb.append((long) id).append("_");
                }
                TBS.a.ctrlClicked(CT.Button, "PanelUp", "tab_ids=" + sb.substring(0, sb.length() - 1));
            }
        }

    }


    /**
     * Column tapped in the upper grid; setSelectTabId starts it equal to mOriginSelectColumnId.
     */
    private int mNewSelectColumnId;

    private int mOriginSelectColumnId;
    /**
     * Ids the caller was showing, given to setSelectTabId; hadDataChanged compares against them.
     */
    private int[] mOriginIds;
    /**
     * Ids last synced with the server; needUpdateData compares against them, and updateColumns and
     * setTabEditData rebuild them.
     */
    private int[] mUpIds;
    /**
     * True when the upper list differs from mUpIds in count or order; for example, {1,2} against a
     * list with ids 2,1 is true. It returns false when either side is null, so nothing is saved
     * before data exists.
     */
    private boolean needUpdateData() {
        if (mUpIds == null || mUpList == null) {
            return false;
        }
        if (mUpIds.length != mUpList.size()) {
            return true;
        }
        for (int i = 0, count = mUpIds.length; i < count; i++) {
            if (mUpIds[i] != mUpList.get(i).id) {
                return true;
            }
        }
        return false;
    }

    /**
     * A different selected id counts as a change first. With no caller ids, any non-empty list
     * counts as changed; with no list, nothing does. Otherwise it compares ids position by
     * position, like needUpdateData but against mOriginIds.
     */
    private boolean hadDataChanged() {
        if (mOriginSelectColumnId != mNewSelectColumnId) {
            return true;
        }
        if (mOriginIds == null || mUpList == null) {
        	return mOriginIds == null && mUpList != null && mUpList.size() != 0;
        }
        if (mOriginIds.length != mUpList.size()) {
            return true;
        }
        for (int i = 0; i < mOriginIds.length; i++) {
            if (mOriginIds[i] != mUpList.get(i).id) {
                return true;
            }
        }
        return false;
    }

    private HeadlineService mUpdateService;

    /**
     * Records what the caller shows, so that hadDataChanged starts from no change. It marks only
     * the matching upper column as selected and clears the mark on every recommended column.
     * Before data arrives only the ids are stored, and updateUI applies the selection later from
     * mOriginSelectColumnId.
     */
    public void setSelectTabId(int[] ids, int newSelectColumnId) {
        mOriginIds = ids;
        mOriginSelectColumnId = newSelectColumnId;
        mNewSelectColumnId = newSelectColumnId;
        if (mUpList != null) {
            int listSize = mUpList.size();
            for (int i = 0; i < listSize; i++) {
                Column tabDo = mUpList.get(i);
                tabDo.isSelected = newSelectColumnId == tabDo.id;
            }
            if (mUpAdapter != null) {
                mUpAdapter.notifyDataSetChanged();
            }
        }
        if (mBelowList != null) {
            int listSize = mBelowList.size();
            for (int i = 0; i < listSize; i++) {
                Column tabDo = mBelowList.get(i);
                tabDo.isSelected = false;
            }
        }
    }

    /**
     * Rebuilds mUpIds from the current list before sending, so needUpdateData turns false at once
     * while the request is still pending. It then sends the ids joined by underscores, so 3,7
     * becomes "3_7". A null entry is left out of the string but leaves 0 in mUpIds.
     */
    private void updateColumns() {
        if (mUpList == null || mUpList.size() == 0){
            return;
        }
        if (mUpdateService == null) {
            mUpdateService = new HeadlineService();
        }
        StringBuilder ids=new StringBuilder();
        int size = mUpList.size();
        mUpIds = new int[size];
        for (int i = 0; i < size; i++) {
            Column tabDo=mUpList.get(i);
            if (tabDo != null) {
                mUpIds[i] = tabDo.id;
                ids.append(tabDo.id).append("_");
            }
        }
        mUpdateService.updateColumns(ids.substring(0, ids.length() - 1), this);
    }

    /**
     * The edit button switches between edit mode, which hides the recommended section and puts the
     * upper grid and adapter into edit state, and normal mode, which shows the section again. The
     * toggle closes the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_btn:
                if (!mEditTv.isSelected()){
                    mEditTv.setSelected(true);
                    mEditTv.setText(R.string.headline_complete);
                    mSortTipsView.setText(R.string.headline_drag_sort);
                    mRecommendLayout.setVisibility(View.GONE);
                    mBelowGridView.setVisibility(View.GONE);
                    mUpGridView.setEditState(true);
                    mUpAdapter.setEditState(true);
                    mUpAdapter.notifyDataSetChanged();
                    TBS.a.ctrlClicked(CT.Button, "Edit");
                }else {
                    mEditTv.setSelected(false);
                    mEditTv.setText(R.string.headline_edit);
                    mSortTipsView.setText(R.string.headline_pressed_edit);
                    mRecommendLayout.setVisibility(View.VISIBLE);
                    mBelowGridView.setVisibility(View.VISIBLE);
                    mUpGridView.setEditState(false);
                    mUpAdapter.setEditState(false);
                    mUpAdapter.notifyDataSetChanged();
                    mBelowAdapter.notifyDataSetChanged();
                    // Leaving edit mode is when a reordering is saved. This happens before the
                    // EditFinish log reads mUpIds, so the log shows the new order.
                    if (needUpdateData()) {
                        updateColumns();
                    }
                    if (mUpIds == null || mUpIds.length == 0){
                        TBS.a.ctrlClicked(CT.Button, "EditFinish");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int id : mUpIds){
                            sb.append((long) id).append("_");
                        }
                        TBS.a.ctrlClicked(CT.Button, "EditFinish", "tab_ids=" + sb.substring(0, sb.length() - 1));
                    }
                }
                break;
            case R.id.tab_toggle:
                toggleView(false);
                break;
        }

    }


    /**
     * When the grid reports entering edit state, the header switches as it does for the edit
     * button, but the adapter's state is not changed. A report of leaving edit state does nothing
     * here.
     */
    @Override
    public void onStateChange(boolean edit) {
        if (edit){
            mEditTv.setSelected(true);
            mEditTv.setText(R.string.headline_complete);
            mSortTipsView.setText(R.string.headline_drag_sort);
            mRecommendLayout.setVisibility(View.GONE);
            mBelowGridView.setVisibility(View.GONE);
            mUpGridView.setEditState(true);
        }
    }

    @Override
    public void onRemoveItem(int position) {
        // An out-of-range position skips the move but still updates the hint below. A valid
        // removal puts the column at the front of the recommended grid before the upper grid
        // animates it out.
        if (position >= 0 && position < mUpList.size()) {
            Column tab = mUpList.get(position);
            mBelowAdapter.addItem(0, tab);
            mBelowAdapter.notifyDataSetChanged();
            mUpGridView.removeItemWithAnim(position);
            TBS.a.ctrlClicked(CT.Button, "DeleteTab", "tab_id="+tab.id);
        }
        if (!mBelowList.isEmpty()) {
            mAddView.setText(R.string.headline_click_add_tips);
        }
    }
    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an upper column records it as the new selection and closes the panel, so the
        // close path reports that id.
        if (R.id.up_grid==parent.getId()){
            mNewSelectColumnId = mUpList.get(position).id;
            TBS.a.ctrlClicked(CT.Button, "ClickTab", "tab_id="+mNewSelectColumnId);
            toggleView(false);
        } else {
            // The tapped cell's window position is taken before the item moves and given to
            // ItemMoveDrawListener as the start point.
            int loc[]=new int[2];
            view.getLocationInWindow(loc);
            ViewTreeObserver vto = mUpGridView.getViewTreeObserver();
            //添加新数据后做动画
            vto.addOnPreDrawListener(new ItemMoveDrawListener(this,vto,loc));

            Column tab=mBelowList.get(position);

            mAnimateView.setText(tab.name);
            // Measured only once: the window y of mAnimateView becomes mAnimateViewTop, and
            // mAnimateView takes the tapped cell's size.
            if (mAnimateViewTop==0){
                int[] outLoc=new int[2];
                mAnimateView.getLocationInWindow(outLoc);
                mAnimateViewTop = outLoc[1];
                ViewGroup.LayoutParams params = mAnimateView.getLayoutParams();
                params.width=view.getWidth();
                params.height=view.getHeight();
            }

            mBelowGridView.removeItemWithAnim(position);
            mUpAdapter.addItem(tab);
            mUpAdapter.notifyDataSetChanged();
            // Once the last recommendation is taken, the hint switches to the empty-recommendation
            // text.
            if (mBelowList.isEmpty()) {
                mAddView.setText(R.string.headline_empty_recommend_tips);
            }
            TBS.a.ctrlClicked(CT.Button, "AddTab", "tab_id="+tab.id, "mode=click");
        }
    }

    /**
     * 获取资讯分栏数据
     */
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo dataObject, Object arg) {
        // Only request type 3 is handled; any other reply leaves the page as it is.
        if (requestType == 3){
            mHasSentRequest = false;
            hideLoadingMaskLayout();
            ColumnResponseData rd = (ColumnResponseData) dataObject.getData();
            // Without tabs, the panel closes instead of showing empty grids.
            if (rd != null && rd.tabs != null){
                setTabEditData(rd.tabs);
                updateUI();
            }else{
                toggleView(false);
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object arg) {
        // System errors take the same path as ordinary errors.
        onError(requestType, response, arg);
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object arg) {
        // Both branches clear the pending flag so that a later show can retry. An expired session
        // hides the panel; any other failure shows the network toast.
        if (requestType == 3){
            mHasSentRequest = false;
            hideLoadingMaskLayout();
            if (response != null && "FAIL_SYS_SESSION_EXPIRED".equals(response.getRetCode())) {
                hideFragment();
            } else {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks the upper column whose id equals mOriginSelectColumnId as selected and passes both
     * lists to their adapters. A missing recommended list becomes an empty one, so the isEmpty
     * checks in the click and remove handlers always have a list.
     */
    private void updateUI(){
        if (mBelowList != null && mBelowList.size() != 0){
            mAddView.setText(R.string.headline_click_add_tips);
        } else {
            mAddView.setText(R.string.headline_empty_recommend_tips);
        }
        if (mUpList != null) {
            for (int i = 0, count = mUpList.size(); i < count; i++) {
                Column tabDo = mUpList.get(i);
                tabDo.isSelected = (mOriginSelectColumnId == tabDo.id);
            }
        }
        mUpAdapter.setData(mUpList);
        if (mBelowList == null) {
            mBelowList = new ArrayList<Column>();
        }
        mBelowAdapter.setData(mBelowList);
        mUpAdapter.notifyDataSetChanged();
        mBelowAdapter.notifyDataSetChanged();
        mRecommendView.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the target cell and moves mAnimateView from (px,py) to (x2,y2) over 300 ms. The y
     * values become relative to mAnimateViewTop; for example, a start at window y 800 with a top
     * of 500 gives translationY 300. SwapAnimatorListener receives the hidden cell.
     */
    final void swapAnimate(View view,int px,int py,int x2,int y2){
        view.setVisibility(View.INVISIBLE);
        mAnimateView.setVisibility(View.VISIBLE);

        ObjectAnimator animator=createAnimator(mAnimateView,px,x2,py-mAnimateViewTop,y2-mAnimateViewTop);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new SwapAnimatorListener(this,view));
        animator.start();
    }

    /**
     * Both translations are in one animator, so the two axes share the same duration and
     * interpolator.
     */
    private ObjectAnimator createAnimator(View view,float px,float x1,float py,float y1){
        PropertyValuesHolder holder1=PropertyValuesHolder.ofFloat("translationX", px, x1);
        PropertyValuesHolder holder2=PropertyValuesHolder.ofFloat("translationY", py, y1);
        return ObjectAnimator.ofPropertyValuesHolder(view, holder1,holder2);
    }
}
