/*
 * Shows a keyword focus tab as a pull-to-refresh list whose HomeListAdapter holds hot, "my" and
 * recommended keyword sections, and opens a keyword's detail URL when one of its rows is tapped.
 * Requests go out through FocusService and SubscribeService with callbacks. Their results come
 * back as bus events, which the onEventMainThread handlers turn into adapter changes before
 * calling refresh to end loading and redraw. Subscribe and unsubscribe requests carry the row
 * position inside their callback, so the success handler can find and patch the same row. The
 * adapter is created in onCreate and released and nulled in onDestroy.
 */
package com.taobao.android.headline.focus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewFragment;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.focus.home.HomeListAdapter;
import com.taobao.android.headline.focus.home.event.FocusErrorRefreshEvent;
import com.taobao.android.headline.focus.home.event.SubscribeOffUIEvent;
import com.taobao.android.headline.focus.home.event.SubscribeOnUIEvent;
import com.taobao.android.headline.focus.home.listdata.MyListData;
import com.taobao.android.headline.focus.home.listdata.RecommendListData;
import com.taobao.android.headline.focus.mtop.FocusService;
import com.taobao.android.headline.focus.mtop.callback.HomePageANCallback;
import com.taobao.android.headline.focus.mtop.callback.SubscribeOffANCallback;
import com.taobao.android.headline.focus.mtop.callback.SubscribeOnANCallback;
import com.taobao.android.headline.focus.mtop.callback.event.HomePageEvent;
import com.taobao.android.headline.focus.mtop.callback.event.SubscribeOffCallBackEvent;
import com.taobao.android.headline.focus.mtop.callback.event.SubscribeOnCallBackEvent;
import com.taobao.android.headline.focus.mtop.resp.FocusHomePageBizResponse;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;
import com.taobao.android.headline.focus.util.FocusConstants;
import com.taobao.android.headline.focus.util.FocusUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusFragment extends TListViewFragment implements ITabFragment {
    /**
     * Owned by this fragment: built and initialised in onCreate, then unInit-ed and set to null in
     * onDestroy.
     */
    private HomeListAdapter mAdapter;
    /**
     * Created on the first long press and reused afterwards; its button listeners are replaced on
     * every show.
     */
    private ExtraDialog mDeleteDialog;
    /**
     * Set by the tab host through setActive; page appear and disappear are reported to
     * UTPageTracker only while this is true.
     */
    private boolean mIsActive;

    public static FocusFragment newInstance() {
        return new FocusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets the @Subscribe handlers below receive home-page, subscribe and
        // error-refresh events.
        EventHelper.register(this);
        initListAdapter();
        setPullRefreshMode(PullRefreshMode.PullRefreshMode_FROM_START);
        setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released before the bus registration is dropped, and the unregister call
        // balances the register in onCreate.
        unInitListAdapter();
        EventHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole page is fetched again on every resume, not only the first, so each return to
        // the fragment reloads all sections.
        requestFirst();
        if (mIsActive) {
            UTPageTracker.getInstance().pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsActive) {
            UTPageTracker.getInstance().pageDisappear(this);
        }
    }

    @Override
    public View onCreateHeadView(LayoutInflater inflater, ViewGroup container) {
        return UIUtil.inflaterViewFromRes(getContext(), R.layout.tab_fragment_focus_head, container);
    }

    @Override
    public void onFirst() {
        // The first load and a pull refresh use the same request, and each response replaces the
        // adapter contents.
        requestFirst();
    }

    @Override
    public void onRefresh() {
        requestFirst();
    }

    @Override
    public void onNext() {
        // There is no next-page request, so loading more only clears the loading mask.
        hideLoadingMaskLayout();
    }

    @Override
    public void onLastVisible() {
        refreshFromEnd();
    }

    @Override
    public void onListItemClick(View view, int position, long id) {
        TListData listData = getTListDataFromPosition(position);
        if (listData != null) {
            // Only "my" and recommended rows react to a tap; any other row type, such as hot
            // words, does nothing.
            switch (listData.getType()) {
                case FocusConstants.TListType_List_FocusMyData:
                    MyListData my = FocusUtil.getMyListData(listData);
                    if (my != null) {
                        KeyWordFeed feed = my.getFeed();
                        if (feed != null) {
                            NavHelper.nav(getContext(), feed.getDetailUrl());
                            // The click is tracked with the keyword id, for example
                            // "KeyWord_id=42", and the same format is used for recommended rows.
                            TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_KeyWord", "KeyWord_id=" + feed.getKeyId());
                        }
                    }
                    break;
                case FocusConstants.TListType_List_FocusRecommendData:
                    RecommendListData recommend = FocusUtil.getRecommendData(listData);
                    if (recommend != null) {
                        KeyWordFeed feed = recommend.getFeed();
                        if (feed != null) {
                            NavHelper.nav(getContext(), feed.getDetailUrl());
                            TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_KeyWord", "KeyWord_id=" + feed.getKeyId());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns null when the adapter item at this position is not a TListData.
     */
    private TListData getTListDataFromPosition(int position) {
        TListData pRet = null;
        final Object object = mAdapter.getItem(position);
        if (object != null && object instanceof TListData) {
            pRet = (TListData) object;
        }
        return pRet;
    }

    /**
     * A long press acts only on "my" rows, where it offers removal through a dialog; it returns
     * true only when that dialog was shown.
     */
    @Override
    public boolean OnListItemLongClick(View view, final int position, long id) {
        boolean bRet = false;
        final MyListData my = checkMyListData(position);
        if (my != null) {
            if (mDeleteDialog == null) {
                mDeleteDialog = new ExtraDialog(getContext());
                mDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The layout has to be set by showDialog before findViewById can locate the OK and
            // cancel buttons.
            mDeleteDialog.showDialog(R.layout.focus_delete_keyword_dailog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView dailogOk = (TextView) mDeleteDialog.findViewById(R.id.dailog_ok);
            if (dailogOk != null) {
                // This listener is set again on every show so that it captures the current row's
                // data and position rather than those of an earlier long press.
                dailogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subscribeOff(my.getFeed().getKeyId(), position);
                        mDeleteDialog.dismiss();
                    }
                });
            }
            TextView dailogCancel = (TextView) mDeleteDialog.findViewById(R.id.dailog_cancel);
            if (dailogCancel != null) {
                dailogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDeleteDialog.dismiss();
                    }
                });
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Returns the row's MyListData, or null when the row is missing or is not a "my" row.
     */
    private MyListData checkMyListData(int position) {
        MyListData pRet = null;
        TListData listData = getTListDataFromPosition(position);
        if (listData != null && listData.getType() == FocusConstants.TListType_List_FocusMyData) {
            pRet = FocusUtil.getMyListData(listData);
        }
        return pRet;
    }

    @Subscribe
    public void onEventMainThread(FocusErrorRefreshEvent event) {
        // The reload goes through the base class's loadRefresh rather than straight to
        // requestFirst.
        loadRefresh();
    }

    @Subscribe
    public void onEventMainThread(HomePageEvent event) {
        // Callback statuses other than success and error are ignored.
        switch (event.getCallbackStatus()) {
            case ANCallBackStatus_Success:
                onHomePageEventSuccess(event);
                break;
            case ANCallBackStatus_Error:
                onHomePageEventError(event.getErrorCode());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(SubscribeOnUIEvent event) {
        // UI events raised from list rows carry the keyword id and row position and reuse the same
        // request paths as the dialog.
        subscribeOn(event.getKeyId(), event.getPosition());
    }

    @Subscribe
    public void onEventMainThread(SubscribeOffUIEvent event) {
        subscribeOff(event.getKeyId(), event.getPosition());
    }

    @Subscribe
    public void onEventMainThread(SubscribeOnCallBackEvent event) {
        switch (event.getCallbackStatus()) {
            case ANCallBackStatus_Success:
                onEventSubscribeOnCallBackSuccess(event);
                break;
            case ANCallBackStatus_Error:
                Toast.makeText(getActivity(), " 聚焦失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void onEventSubscribeOnCallBackSuccess(SubscribeOnCallBackEvent event) {
        Toast.makeText(getActivity(), "聚焦成功", Toast.LENGTH_SHORT).show();
        // The position stored in the callback is used to find the recommended row, whose feed is
        // then marked as subscribed so it redraws that way.
        TListData listData = getTListDataFromPosition(event.getPosition());
        RecommendListData recommend = FocusUtil.getRecommendData(listData);
        if (recommend != null) {
            recommend.getFeed().setSubScribed(true);
        }
        refresh();
    }

    @Subscribe
    public void onEventMainThread(SubscribeOffCallBackEvent event) {
        switch (event.getCallbackStatus()) {
            case ANCallBackStatus_Success:
                onEventSubscribeOffCallBackSuccess(event);
                break;
            case ANCallBackStatus_Error:
                Toast.makeText(getActivity(), "聚焦失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The row type decides the outcome: a "my" row is removed from the adapter along with the "my"
     * header call, a recommended row has its feed unmarked, and hot and recommended rows show a
     * toast.
     */
    private void onEventSubscribeOffCallBackSuccess(SubscribeOffCallBackEvent event) {
        TListData listData = getTListDataFromPosition(event.getPosition());
        if (listData != null) {
            switch (listData.getType()) {
                case FocusConstants.TListType_List_FocusHot:
                    Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_SHORT).show();
                    break;
                case FocusConstants.TListType_List_FocusMyData:
                    mAdapter.removeMyData(event.getPosition());
                    mAdapter.removeMyHead();
                    break;
                case FocusConstants.TListType_List_FocusRecommendData:
                    Toast.makeText(getActivity(), "取消聚焦", Toast.LENGTH_SHORT).show();
                    RecommendListData recommendListData = FocusUtil.getRecommendData(listData);
                    if (recommendListData != null) {
                        KeyWordFeed feed = recommendListData.getFeed();
                        if (feed != null) {
                            feed.setSubScribed(false);
                        }
                    }
                    break;
            }
        }
        // Called whatever the row type, even when no row was found, so loading always ends and the
        // list redraws.
        refresh();
    }

    private void subscribeOn(long keywordId, int position) {
        // The callback holds the position so that the success event can locate the row that was
        // tapped.
        SubscribeOnANCallback callback = new SubscribeOnANCallback(position);
        SubscribeService.get().subscribeKeyword(MTopUtil.getMtopKeyApp(),
                MTopUtil.getSubscribeKeyWordVersion(),
                MTopUtil.getUserType(), keywordId, callback);
        // state=2 marks a subscribe click in tracking, and the unsubscribe path below sends
        // state=1.
        TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_Button-AccountBtn", "KeyWord_id=" + keywordId, "state=2");
    }

    private void subscribeOff(long keywordId, int position) {
        SubscribeOffANCallback callback = new SubscribeOffANCallback(position);
        SubscribeService.get().unSubscribeKeyword(MTopUtil.getMtopKeyApp(),
                MTopUtil.getSubscribeKeyWordVersion(),
                MTopUtil.getUserType(), keywordId, callback);
        TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_Button-AccountBtn", "KeyWord_id=" + keywordId, "state=1");
    }

    private void onHomePageEventSuccess(HomePageEvent event) {
        // Responses flagged as first requests clear the adapter first, so sections never pile up
        // across reloads.
        if (event.isFirstRequest()) {
            mAdapter.resetData();
        }
        FocusHomePageBizResponse data = event.getResponse();
        if (data != null) {
            // Sections are added in a fixed order of hot, then my, then recommended, and a null
            // list skips its section.
            if (data.getWeeklyHotWords() != null) {
                addHot(data.getWeeklyHotWords());
            }
            if (data.getMyFocusWords() != null) {
                addMy(data.getMyFocusWords());
            }
            if (data.getRecommendFocusWords() != null) {
                addRecommend(data.getRecommendFocusWords());
            }
            // The server timestamp is stored on the adapter.
            updateTimestamp(data.getTimestamp());
        }
        refresh();
    }

    private void onHomePageEventError(int errorCode) {
        // Any error clears the list and shows the error view with the code, and refresh then ends
        // the loading state.
        showErrorUI(true, errorCode);
        refresh();
    }


    private void initListAdapter() {
        mAdapter = new HomeListAdapter();
        mAdapter.init(getContext());
    }

    private void unInitListAdapter() {
        if (mAdapter != null) {
            mAdapter.unInit();
            mAdapter = null;
        }
    }


    private void showErrorUI(boolean bShow, final int errorCode) {
        mAdapter.resetData();
        if (mAdapter != null) {
            ErrorCodeObject params = new ErrorCodeObject();
            params.setErrorCode(errorCode);
            mAdapter.showErrorView(bShow, params);
        }
    }

    private void showEmptyUI() {
        if (mAdapter != null) {
            mAdapter.resetData();
            mAdapter.showEmptyView(true);
        }
    }

    /**
     * The request parameters are fixed values, and the callback is always flagged as a first
     * request, so every response from this path resets the adapter.
     */
    private void requestFirst() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("app", "hl");
        dataMap.put("version", "12.0");
        dataMap.put("userType", 1);
        HomePageANCallback callback = new HomePageANCallback();
        callback.setIsFirstRequest(true);
        FocusService.get().homePage(dataMap, callback);
    }

    private void addHot(List<KeyWordFeed> list) {
        mAdapter.addHot(list);
    }

    private void addMy(List<KeyWordFeed> list) {
        // An empty "my" list adds neither its header nor any rows.
        if (list != null && !list.isEmpty()) {
            mAdapter.addMyHead();
            mAdapter.addMyData(list);
        }
    }

    private void addRecommend(List<KeyWordFeed> list) {
        // When the list is empty, a placeholder row is added in place of the header and rows; for
        // example, zero recommended words gives a single addRecommendEmpty entry.
        if (list != null && !list.isEmpty()) {
            mAdapter.addRecommendHead();
            mAdapter.addRecommendData(list);
        } else {
            mAdapter.addRecommendEmpty();
        }
    }

    private void updateTimestamp(long timestamp) {
        // The timestamp is written straight into the adapter's public field.
        mAdapter.timestamp = timestamp;
    }


    /**
     * Run after every response: hide the loading mask, end the pull-refresh animation, switch to
     * the empty view when the adapter holds nothing, then notify the list of the change.
     */
    public void refresh() {
        if (mAdapter != null) {
            hideLoadingMaskLayout();
            refreshListViewComplete();
            if (mAdapter.isEmpty()) {
                showEmptyUI();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setActive(boolean isActive) {
        // Only the flag is stored, so tracking reflects the new state at the next resume or pause.
        mIsActive = isActive;
    }
}
