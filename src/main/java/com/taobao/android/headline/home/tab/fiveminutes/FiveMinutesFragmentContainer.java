/*
 * Shows one day of a column's feed at a time, flipping between two child fragments so that the
 * next day's content slides in while the current one slides out. Paging, reload and jump-to-day
 * requests from the children go through a listener into requestData, which allows one request at a
 * time; its callback moves mCalendar to the requested day, caches valid feeds and swaps which
 * child is visible. On creation the feed is seeded from the local cache or saved state and then
 * refreshed for today, lazily, once the view exists and the tab is visible. The class also handles
 * weekly sign-in "egg" requests and collect/uncollect events for feeds.
 */
package com.taobao.android.headline.home.tab.fiveminutes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.squareup.otto.Subscribe;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.ui.fragment.BaseFragment;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.ApiService;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.StringUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.BreakEggEvent;
import com.taobao.android.headline.home.event.FavoriteFeedEvent;
import com.taobao.android.headline.home.event.RereshEndEvent;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.IGetColumnId;
import com.taobao.android.headline.home.model.status.UpdateManager;
import com.taobao.android.headline.home.tab.fiveminutes.collection.FiveMinCollection;
import com.taobao.android.headline.home.tab.fiveminutes.data.IFiveMinuteService;
import com.taobao.android.headline.home.tab.fiveminutes.resp.FiveMinutesFeedResp;
import com.taobao.android.headline.home.tab.fiveminutes.resp.FiveMinutesSignInResp;
import com.taobao.android.headline.home.util.FirstPageRecycler;
import com.taobao.android.headline.socialbar.event.BroadCastCollectContentEvent;
import com.taobao.android.headline.socialbar.event.BroadCastDeleteContentEvent;
import com.taobao.android.headline.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 五分钟专栏的容器，交替使用两个 FiveMinutesFragment 按天翻页展示
 */
public class FiveMinutesFragmentContainer extends BaseFragment implements IGetColumnId {

    /**
     * Name of the private SharedPreferences file that stores the timestamp of the last day whose
     * feed passed validation and was cached.
     */
    protected static final String CALENDAR_SHARE_PREF = "calendar_pref";
    /**
     * Prefix joined with the column id to form the FirstPageRecycler cache key, so each column
     * caches its feed separately.
     */
    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";
    protected static final String CALENDAR_SHARE_PREF_KEY = "calendar_key";

    /**
     * Direction codes carried by each request to its callback; they pick the slide animation and
     * whether mCalendar moves. QUERY_PREVIOUS is used when the target is a later day than the one
     * shown.
     */
    private static final int QUERY_PREVIOUS = 1;

    /**
     * Used when the target is an earlier day than the one shown; it gets the bottom-to-top slide.
     */
    private static final int QUERY_NEXT = 2;

    /**
     * Used for today requests; it uses the same slide as QUERY_PREVIOUS.
     */
    private static final int QUERY_TO_TODAY = 3;

    /**
     * Refreshes the visible child in place, with no swap and no change of mCalendar.
     */
    private static final int RELOAD = 0;

    /**
     * Bundle key for the shown feed list; it is written only when the list is non-empty, together
     * with a "timestamp" entry.
     */
    protected static final String SAVE_STATE_KEY_FEED_LIST = "feedList";
    /**
     * 两个子Fragment的容器
     */
    private View main;

    /**
     * Column parcel taken from the arguments or the saved state, and written back in
     * onSaveInstanceState.
     */
    private FeedColumnStatusWrapper mColumn;

    /**
     * Stays 0 when no column parcel is found; it is used in the cache key and passed to each
     * child.
     */
    private int mColumnId;

    /**
     * Holds exactly two children after initView. The one whose user-visible hint is true counts as
     * shown, and the other counts as hidden.
     */
    private ArrayList<FiveMinutesFragment> fiveFras;

    private FragmentManager childManager;

    private FragmentTransaction transaction;

    /**
     * Created lazily and shared by day requests and egg requests; cancelRequest cancels through
     * it.
     */
    private IFiveMinuteService biService;

    /**
     * Set just before a day request is sent and cleared in every callback path. While it is true,
     * requestData and the paging listener ignore new requests.
     */
    private boolean isRefreshing;

    /**
     * Day currently shown, or the day the UI will move to. Successful responses replace it with
     * the request's own clone.
     */
    private Calendar mCalendar;

    /**
     * Captured once per onCreate, so "today" stays fixed for the fragment's lifetime even if the
     * clock passes midnight.
     */
    private Calendar mToday;

    /**
     * Last feed list accepted from the cache, saved state or server; it is also what gets saved to
     * the Bundle.
     */
    private ArrayList<Feed> dataCollection;

    /**
     * Becomes true in onCreateView, which keeps lazyLoadDataOnce from running before the children
     * exist.
     */
    private boolean mInited;

    @SuppressLint("SimpleDateFormat")
    public static FiveMinutesFragmentContainer newInstance(FeedColumnStatusWrapper column) {
        // Stores the column under "column", the same key that onCreate and onSaveInstanceState
        // use.
        FiveMinutesFragmentContainer fmf = new FiveMinutesFragmentContainer();
        Bundle args = new Bundle();
        args.putParcelable("column", column);
        fmf.setArguments(args);

        return fmf;
    }

    /**
     * 向服务端查询指定某天的数据
     *
     * @param timestamp 毫秒时间戳
     */
    public void querySomedayWithAnimation(long timestamp) {
        // A non-positive timestamp is ignored. The branches then compare day keys: a future day
        // shows a toast, the shown day tries the weekly egg, and any other day is requested.
        if (timestamp > 0) {
            // i hate you! but i have to set the firstDayOfWeek
            Calendar today = (Calendar) mToday.clone();
            // Setting the first day of week and then re-setting the same time makes the calendar
            // recompute its fields under Monday-first weeks, so DAY_OF_WEEK sets below stay inside
            // the Monday-to-Sunday week.
            today.setFirstDayOfWeek(Calendar.MONDAY);
            today.setTimeInMillis(today.getTimeInMillis());

            Calendar calendar = (Calendar) mCalendar.clone();
            // i hate you! but i have to set the firstDayOfWeek
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTimeInMillis(calendar.getTimeInMillis());

            Calendar target = Calendar.getInstance(); // i hate you! but i have to set the firstDayOfWeek
            target.setFirstDayOfWeek(Calendar.MONDAY);
            target.setTimeInMillis(timestamp);

            // Compares whole days through dayKey, so differences in time of day never count.
            if (dayKey(target) > dayKey(today)) {
                BaseUtil
                        .showShortToast(getContext(), "小编正在努力准备当天内容哟," + DateFormat.format("EEE", target) + "再来吧");
            } else if (dayKey(target) == dayKey(calendar)) {
                // do 开彩蛋
                if (target.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    boolean isWeekSign = true;
                    // Seven passes, each moving target to one day-of-week value derived from i,
                    // and asking UpdateManager whether that day's yyyy.MM.dd string is recorded.
                    // The first miss, or any exception, clears isWeekSign and stops the loop.
                    for (int i = 0; i < 7; i++) {
                        try {
                            int day = (i + Calendar.MONDAY) % 7;
                            target.set(Calendar.DAY_OF_WEEK, day);
                            isWeekSign &= UpdateManager.getInstance()
                                    .isTheDayRecorded(DateFormat.format("yyyy.MM.dd", target.getTimeInMillis()).toString());
                            if (!isWeekSign) {
                                BaseUtil
                                        .showShortToast(getContext(), "快去点击本周没有签到过的日期再来打开彩蛋吧");
                                break;
                            }
                        } catch (Exception e) {
                            isWeekSign = false;
                            e.printStackTrace();
                            break;
                        }
                    }

                    // target was moved by the loop, so it is reset to the shown day before its
                    // time is sent as the egg request.
                    if (isWeekSign) {
                        target = (Calendar) calendar.clone();
                        queryEgg(target.getTimeInMillis());
                    }
                } else {
                    BaseUtil
                            .showShortToast(getContext(), "亲,你今天已经签过到了哟");
                }
            } else {
                // Example: if day 12 of a year is shown and day 14 is tapped, the target key is
                // larger and the request uses QUERY_PREVIOUS. Tapping day 10 gives QUERY_NEXT.
                int updirection = QUERY_TO_TODAY;
                if (dayKey(target) > dayKey(calendar)) {
                    updirection = QUERY_PREVIOUS;
                } else if (dayKey(target) < dayKey(calendar)) {
                    updirection = QUERY_NEXT;
                }

                // Restores Sunday-first weeks and recomputes fields before the calendar is handed
                // to requestData.
                target.setFirstDayOfWeek(Calendar.SUNDAY);// back to default day of week config : sunday
                target.setTimeInMillis(target.getTimeInMillis());
                requestData((Calendar) target.clone(), updirection);
            }
        }
    }

    /**
     * Packs year and day-of-year into one orderable int. Day 60 of year Y becomes Y*1000+60.
     * Because 1000 exceeds 366, the last day of a year always sorts below the first day of the
     * next year.
     */
    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 返回今天
     */
    public void goToday() {
        // The literal 3 is QUERY_TO_TODAY. The request is skipped while another is in flight, but
        // the click is still tracked.
        Calendar tmp = (Calendar) mToday.clone();
        requestData(tmp, 3);

        TBSUserTracker.commitClickEvent("Page_Headline"
                , "Page_Headline_Button-BackToday"
                , "showdate=" + StringUtil.getFormatDate(tmp));
    }


    /**
     * 初始化日期到今天
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here lets the @Subscribe and onEventMainThread handlers receive posts until
        // onDestroy unregisters.
        EventHelper.register(this);

        Bundle bundle = null;
        // Saved state takes precedence over the arguments. Both hold the column under "column",
        // and only saved state holds "calendar".
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }
        if (bundle != null) {
            mColumn = bundle.getParcelable("column");
            if (mColumn != null) {
                mColumnId = mColumn.id;
            }
            Serializable s = bundle.getSerializable("calendar");
            if (s != null) {
                mCalendar = (Calendar) s;
            }
        }

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // mToday is always reset to the current time, even when mCalendar comes back from saved
        // state.
        mToday = Calendar.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventHelper.unregister(this);

        super.onDestroy();
        // Cancels any in-flight request through the shared service, then detaches the listeners
        // from both children.
        cancelRequest();
        for (FiveMinutesFragment f : fiveFras) {
            f.setToTodayListener(null);
            f.setRequestListener(null);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: the children must exist before cached or saved data is pushed into
        // the shown one, and the lazy load needs mInited set.
        mInited = true;
        main = inflater.inflate(R.layout.fragment_fiveminutes_container,
                container, false);
        initView();
        initData();
        onRestoreCacheData(savedInstanceState);
        lazyLoadDataOnce();
        return main;
    }

    /**
     * 初始化View。
     */
    @SuppressLint("RtlHardcoded")
    private void initView() {
        // Clears any views left in the container before two new children are added to it.
        View v = main.findViewById(R.id.five_min_container);
        if (v != null && v instanceof ViewGroup) {
            ((ViewGroup) v).removeAllViews();
        }
        childManager = getChildFragmentManager();
        transaction = childManager.beginTransaction();
        fiveFras = new ArrayList<FiveMinutesFragment>(2);
        // Both children are added in one transaction. The first is hidden, and only the last gets
        // a true visible hint, which makes it the one getShowFragment returns.
        for (int i = 0; i < 2; i++) {
            FiveMinutesFragment fragment = FiveMinutesFragment.newInstance(mColumnId);
            transaction.add(R.id.five_min_container, fragment);
            if (i == 0) {
                transaction.hide(fragment);
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragment.setToTodayListener(mToTodayListener);
            fragment.setRequestListener(mRequestListener);
            fiveFras.add(fragment);
        }
        FiveMinutesFragment f = fiveFras.get(fiveFras.size() - 1);
        f.setMenuVisibility(true);
        f.setUserVisibleHint(true);
        // Committing allowing state loss and executing pending transactions right away makes the
        // children attached before initData calls them.
        transaction.commitAllowingStateLoss();
        transaction = null;
        childManager.executePendingTransactions();
    }

    /**
     * 加载回上次的数据.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    private void initData() {
        // Seeds the shown child from the recycler cache. The day is taken from the timestamp saved
        // in SharedPreferences when that cache was written, so the date label matches the cached
        // feed.
        Context context = getContext();
        if (context != null) {
            List<Feed> feedList = null;
            FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);
            if (recycler != null) {
                feedList = recycler.get(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId);
                recycler.release();
            }
            // Only a non-empty ArrayList is taken, because dataCollection must later be written as
            // a parcelable ArrayList.
            if (feedList != null && !feedList.isEmpty() && feedList instanceof ArrayList) {
                dataCollection = (ArrayList<Feed>) feedList;
                SharedPreferences p = context.getSharedPreferences(CALENDAR_SHARE_PREF, Context.MODE_PRIVATE);
                long timestamp = p.getLong(CALENDAR_SHARE_PREF_KEY, 0);
                if (timestamp > 0) {
                    mCalendar.setTimeInMillis(timestamp);
                }
                FiveMinutesFragment fragment = getShowFragment();
                if (fragment != null) {
                    fragment.refreshData(dataCollection);
                    fragment.setDateTime(mCalendar.getTimeInMillis());
                }
            }
        }
    }


    /**
     * Set when saved state supplied the feed; lazyLoadDataOnce then sends no request.
     */
    private boolean isRestoreFormInstanceState;

    /**
     * Runs after initData, so valid saved state overrides the cached feed and day. Both a
     * non-empty list and a positive timestamp are needed.
     */
    protected void onRestoreCacheData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            long timestamp = savedInstanceState.getLong("timestamp", 0);
            if (feeds != null && !feeds.isEmpty() && timestamp > 0) {
                isRestoreFormInstanceState = true;
                dataCollection = feeds;
                mCalendar.setTimeInMillis(timestamp);
                FiveMinutesFragment fragment = getShowFragment();
                if (fragment != null) {
                    fragment.refreshData(dataCollection);
                    fragment.setDateTime(mCalendar.getTimeInMillis());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("column", mColumn);
        // The calendar is saved even when there is no feed, so onCreate can restore the shown day.
        outState.putSerializable("calendar", mCalendar);
        if (dataCollection != null && !dataCollection.isEmpty()) {
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, dataCollection);
            outState.putLong("timestamp", mCalendar.getTimeInMillis());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadDataOnce();
        }
    }

    private boolean hasLazyLoad;

    private void lazyLoadDataOnce() {
        // Runs at most once per instance, and only after the view exists and while the fragment is
        // visible to the user.
        if (mInited && getUserVisibleHint() && !hasLazyLoad) {
            hasLazyLoad = true;
            if (!isRestoreFormInstanceState) {
                // Without data, the shown child displays a loading mask while today is fetched.
                // With cached data for today, nothing is requested.
                if (dataCollection == null || dataCollection.isEmpty()) {
                    FiveMinutesFragment fragment = getShowFragment();
                    if (fragment != null) {
                        fragment.showLoadingMaskLayout();
                    }
                    requestData((Calendar) mToday.clone(), QUERY_TO_TODAY);
                } else {
                    boolean isToday = isToday(mCalendar);
                    if (!isToday) {
                        // 如果缓存的不是今天的，那请求当天的数据展示，点赞等信息以服务端返回为准
                        requestData((Calendar) mToday.clone(), QUERY_TO_TODAY);
                    }
                }
            }
        }
    }

    /**
     * 获取当前正在显示的Fragment
     */
    private FiveMinutesFragment getShowFragment() {
        // Returns the first child whose visible hint is true. initView and startAnimation keep
        // exactly one such child.
        if (fiveFras != null && !fiveFras.isEmpty()) {
            for (FiveMinutesFragment fragment : fiveFras) {
                if (fragment.getUserVisibleHint()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前隐藏的Fragment ，或者没有即将要显示的Fragment
     */
    private FiveMinutesFragment getHideFragment() {
        // Returns the first child whose visible hint is false. This is the one new data is loaded
        // into before the swap.
        if (fiveFras != null && !fiveFras.isEmpty()) {
            for (FiveMinutesFragment fragment : fiveFras) {
                if (!fragment.getUserVisibleHint()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 重置Fragment
     */
    private void resetFragment(FiveMinutesFragment f) {
        // Closes any pending pull-refresh and scrolls back to the top, so the child that comes in
        // starts clean.
        if (f != null) {
            f.onRefreshComplete();
            f.scrollToZero();
        }
    }


    /**
     * 获取专栏ID
     */
    @Override
    public int getColumnId() {
        return mColumnId;
    }

    /**
     * Lets the children's back-to-today control reuse goToday.
     */
    private FiveMinutesFragment.OnToTodayListener mToTodayListener = new FiveMinutesFragment.OnToTodayListener() {

        @Override
        public void onToTodayClicked() {
            goToday();
        }
    };

    /**
     * Bridge from child gestures to container requests. Each method is dropped while a request is
     * in flight, so quick repeated swipes do not queue requests.
     */
    private FiveMinutesFragment.RequestListener mRequestListener = new FiveMinutesFragment.RequestListener() {

        @Override
        public void queryPrevious() {
            if (!isRefreshing) {
                queryPreviousDay();
            }
        }

        @Override
        public void queryNext() {
            if (!isRefreshing) {
                queryNextDay();
            }
        }

        @Override
        public void reLoad() {
            if (!isRefreshing) {
                requestData((Calendar) mCalendar.clone(), RELOAD);
            }
        }

        @Override
        public void querySomeday(long time) {
            if (!isRefreshing) {
                querySomedayWithAnimation(time);
            }
        }
    };

    /**
     * 向前翻动一天（日期加一天），已是今天或之后则不请求
     */
    private void queryPreviousDay() {
        // Works only when there is a hidden child to animate into. The check is on mCalendar, not
        // on tmp: if today is shown, nothing is requested. If yesterday is shown, tmp becomes
        // today and is requested.
        FiveMinutesFragment fragment = getHideFragment();
        if (fragment != null) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, 1);
            if (!isGreatOrEqualsToday(mCalendar)) { // 比今天大则不
                int updirection = QUERY_PREVIOUS;
                requestData(tmp, updirection);
            }

            // The page-turn click is tracked even when no request was sent.
            TBSUserTracker.commitClickEvent("Page_Headline"
                    , "Page_Headline_Button-PageTurn"
                    , "Date=" + StringUtil.getFormatDate(tmp));
        }
    }

    private boolean isGreatOrEqualsToday(Calendar calendar) {
        // The non-short-circuit OR evaluates both checks. When the result is true, the shown
        // child's refresh indicator is closed, because no request will end it.
        boolean is = isGreatToday(calendar) | isToday(calendar);
        if (is) {
            FiveMinutesFragment f = getShowFragment();
            if (f != null) {
                f.onRefreshComplete();
            }
        }
        return is;
    }

    private boolean isGreatToday(Calendar calendar) {
        boolean is = false;
        // Compares exact instants against the moment mToday was captured, so a later time on the
        // same day also counts as greater.
        if (calendar != null && mToday != null) {
            is = calendar.getTimeInMillis() > mToday.getTimeInMillis();
        }
        return is;
    }

    private boolean isToday(Calendar calendar) {
        boolean is = false;
        // Compares calendar year, month and day-of-month, ignoring time of day.
        if (calendar != null && mToday != null) {
            is = calendar.get(Calendar.YEAR) == mToday.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == mToday.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == mToday.get(Calendar.DAY_OF_MONTH);
        }
        return is;
    }

    /**
     * 向后翻动一天（日期减一天）
     */
    private void queryNextDay() {
        // Unlike queryPreviousDay, there is no lower bound: earlier days are always requested.
        FiveMinutesFragment fragment = getHideFragment();
        if (fragment != null) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, -1);
            int updirection = QUERY_NEXT;
            requestData(tmp, updirection);

            TBSUserTracker.commitClickEvent("Page_Headline"
                    , "Page_Headline_Button-PageTurn"
                    , "Date=" + StringUtil.getFormatDate(tmp));
        }
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        // Cancels through the shared service, which can also affect an egg request in flight.
        if (biService != null) {
            ApiService.cancel(biService);
        }
    }

    /**
     * 用新数据填充隐藏的Fragment，并带动画切换到它
     */
    private void startAnimation(final FiveMinutesFragment show, final FiveMinutesFragment hide, final List<Feed> data, final long timestamp,
                                int fragmentAnimIn, int fragmentAnimOut,
                                int fragmentAnimInPop, int fragmentAnimOutPop) {
        // Loads the hidden child and flips both visible hints before the transaction, so
        // getShowFragment and getHideFragment swap roles straight away.
        resetFragment(hide);// 重置隐藏的Fragment
        hide.refreshData(data);
        hide.setDateTime(timestamp);
        hide.setMenuVisibility(true);
        hide.setUserVisibleHint(true);
        show.setMenuVisibility(false);
        show.setUserVisibleHint(false);
        transaction = childManager.beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // hide and show.
        transaction.setCustomAnimations(fragmentAnimIn, fragmentAnimOut, fragmentAnimInPop, fragmentAnimOutPop);
        transaction.hide(show).show(hide).commitAllowingStateLoss();
        transaction = null;
        childManager.executePendingTransactions();
    }

    private void requestData(Calendar calendar, final int dir) {
        // A null calendar or an in-flight request makes this a no-op. The callback gets a clone,
        // so later changes to the argument cannot change the day it applies.
        if (!isRefreshing && calendar != null) {
            if (biService == null) {
                biService = ApiService.create(IFiveMinuteService.class);
            }
            isRefreshing = true;
            // The server is asked for the day as a yyyyMMdd string in the device's time zone.
            biService.getFiveMinutesData(DateFormat.format("yyyyMMdd", calendar).toString()
                    , new FiveMinANCallback(dir, (Calendar) calendar.clone()));
        }
    }

    /**
     * 刷新结束时发出一个通知
     */
    public void postRefreshEndEvent() {
        // Posted at the end of every day-request callback, whether it succeeds, fails or is
        // cancelled.
        EventHelper.post(new RereshEndEvent());
    }

    /**
     * 请求数据回调
     */
    private class FiveMinANCallback implements IANCallback<FiveMinutesFeedResp> {

        /**
         * Direction and target day fixed when the request was sent, so the response is applied to
         * the day it was asked for.
         */
        private int internalDir;

        private Calendar targetCalendar;

        public FiveMinANCallback(int dir, Calendar calendar) {
            this.internalDir = dir;
            this.targetCalendar = calendar;
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, FiveMinutesFeedResp data) {
            // Clearing the flag first reopens requests, and each success re-arms one egg break.
            isRefreshing = false;
            showEasterEgg = true; // 允许破一次彩蛋
            // Any direction except RELOAD moves the shown day to the target. For RELOAD the target
            // is already a clone of mCalendar.
            switch (internalDir) {
                case QUERY_PREVIOUS:
                    mCalendar = targetCalendar;
                    break;
                case QUERY_NEXT:
                    mCalendar = targetCalendar;
                    break;
                case QUERY_TO_TODAY:
                    mCalendar = targetCalendar;
                    break;
            }
            if (data != null) {
                // Checks that the server's timestamp falls on the requested day-of-year. Example:
                // a request for day 45 answered with a timestamp on day 44 leaves feeds null.
                Calendar calendar = (Calendar) targetCalendar.clone();
                calendar.setTimeInMillis(data.timestamp);

                List<Feed> feeds = null;
                if (calendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // More than one feed is required before the response is accepted.
                    if (data.feeds != null && data.feeds.size() > 1) { // 数据校验

                        Context context = getContext();
                        if (context != null) {
                            SharedPreferences p = context.getSharedPreferences(CALENDAR_SHARE_PREF, Context.MODE_PRIVATE);
                            // The day is saved synchronously with commit, while the feeds are
                            // saved asynchronously under the column key. initData reads both on
                            // the next start.
                            p.edit().putLong(CALENDAR_SHARE_PREF_KEY, data.timestamp).commit();

                            // 缓存当前Feeds到本地
                            FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);
                            recycler.saveAsynchronous(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId, data.feeds, null);
                            recycler.release();
                        }

                        dataCollection = (ArrayList<Feed>) data.feeds;
                        feeds = data.feeds;
                    }
                }

                // The children are looked up only after validation. If either is missing, the
                // response is dropped before the refresh-end event is posted.
                FiveMinutesFragment show = getShowFragment();
                FiveMinutesFragment hide = getHideFragment();
                if (show == null || hide == null) {
                    return;
                }  // in case of null....

                // feeds is still null when validation failed, and it is passed on to the child in
                // that state.
                switch (internalDir) {
                    case QUERY_PREVIOUS:
                        startAnimation(show, hide, feeds, mCalendar.getTimeInMillis(),
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show,
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show);
                        break;
                    case QUERY_NEXT:
                        startAnimation(show, hide, feeds, mCalendar.getTimeInMillis(),
                                R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show,
                                R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show);
                        break;
                    case QUERY_TO_TODAY:
                        startAnimation(show, hide, feeds, mCalendar.getTimeInMillis(),
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show,
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show);
                        break;
                    default:    // 重新加载时直接刷新当前显示的Fragment
                        // The RELOAD path: the shown child is refreshed in place and stops its
                        // refresh indicator.
                        FiveMinutesFragment fragment = getShowFragment();
                        fragment.refreshData(feeds);
                        fragment.setDateTime(mCalendar.getTimeInMillis());
                        fragment.onRefreshComplete();
                        break;
                }
            } else {
                // A null response body only stops the refresh indicator; the shown data stays.
                FiveMinutesFragment f = getShowFragment();
                if (f != null) {
                    f.onRefreshComplete();
                }
            }

            postRefreshEndEvent();
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {
            // Failure keeps mCalendar and the shown data, stops the refresh indicator and shows a
            // network toast while attached.
            isRefreshing = false;
            FiveMinutesFragment f = getShowFragment();
            if (f != null) {
                f.onRefreshComplete();
            }

            if (getActivity() != null) {
                Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }

            postRefreshEndEvent();
        }

        @Override
        public void onCancel() {
            // Reached, for example, through cancelRequest. The flag is cleared without a toast.
            isRefreshing = false;
            FiveMinutesFragment f = getShowFragment();
            if (f != null) {
                f.onRefreshComplete();
            }
            postRefreshEndEvent();
        }
    }

    // 彩蛋相关
    private boolean showEasterEgg;

    /**
     * 破掉彩蛋.
     */
    public void onEventMainThread(BreakEggEvent event) {
        // Clears the flag before the request, so a repeated event does nothing until another day
        // loads.
        if (event != null && showEasterEgg) {
            showEasterEgg = false;
            long timestamp = event.timestamp;
            queryEgg(timestamp);
        }
    }

    /**
     * 请求彩蛋数据网络回调.
     */
    private void queryEgg(long day) {
        // Used both by the Sunday tap and by BreakEggEvent. The day is sent as yyyyMMdd together
        // with sign-in parameters from MTopUtil.
        if (day > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            String searchDay = DateFormat.format("yyyyMMdd", calendar).toString();

            if (biService == null) {
                biService = ApiService.create(IFiveMinuteService.class);
            }
            biService.signInFiveMin(MTopUtil.getFiveMinSignVersion(), MTopUtil.getMtopKeyApp(), MTopUtil.getUserType(), MTopUtil.getFiveMinSignType(), MTopUtil.getFiveMinSignPeriod(), searchDay,
                    new IANCallback<FiveMinutesSignInResp>() {

                        @Override
                        public void onSuccess(ANResponse orgData, ANRequest annotation, FiveMinutesSignInResp data) {
                            // The dialog opens only when both a name and some content are present;
                            // otherwise the response is ignored.
                            if (data != null && !TextUtils.isEmpty(data.content) && !TextUtils.isEmpty(data.name)) {
                                showEggDialog(data.name, data.content, data.coverPic);
                            }
                        }

                        @Override
                        public void onError(ANResponse data, ANRequest annotation, int errCode) {
                            // Any error is reported as there being no egg today.
                            BaseUtil.showShortToast(getContext(), "今天没有彩蛋哦~");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * 展示彩蛋对话框.
     */
    private void showEggDialog(String title, String content, String imageUrl) {
        // Shows a full-screen dialog from the egg layout, then fills it in.
        ExtraDialog dialog = new ExtraDialog(getContext(), R.style.Dialog_Egg);
        dialog.showDialog(R.layout.five_min_easter_egg, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        initDialog(dialog, title, content, imageUrl);
    }

    /**
     * 初始化彩蛋对话框.
     */
    private void initDialog(Dialog dialog, String title, String content, String imageUrl) {
        if (dialog != null) {
            TextView tvContent = (TextView) dialog.findViewById(R.id.tv_egg_content);
            // The name passed as title is not put into any view here; only content, cover image
            // and close button are set.
            tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

            AnyImageView ivCover = (AnyImageView) dialog.findViewById(R.id.aiv_cover_url);
            ImageLoaderSupport.instance().loadImage(ivCover, imageUrl);

            View close = dialog.findViewById(R.id.v_egg_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Broadcast collect and delete events update the shown child's collected state for the given
     * feed id.
     */
    @Subscribe
    public void onEventMainThread(BroadCastCollectContentEvent event) {
        long feedId = event.getTargetId();
        updateCollectionFeed(feedId, true);
    }

    @Subscribe
    public void onEventMainThread(BroadCastDeleteContentEvent event) {
        long feedId = event.getTargetId();
        updateCollectionFeed(feedId, false);
    }

    @Subscribe
    public void onEventMainThread(FavoriteFeedEvent event) {
        Feed feed = event.feed;
        if (feed != null && feed.interact != null) {
            // A feed already marked collected is uncollected; otherwise it is collected. The UI
            // changes only after the server confirms, in the callbacks below.
            if (feed.interact.collected) {// 取消收藏
                FiveMinCollection.unCollect(feed, new FiveMinDeletecontentANCallback(this, feed));
            } else {// 收藏
                FiveMinCollection.collect(feed, new FiveMinCollectContentANCallback(this, feed));
            }
        }
    }

    /**
     * 当有收藏事件发生的时候，更新当前显示的Fragment；
     * 没有正在显示的Fragment时不更新UI数据。
     */
    public void updateCollectionFeed(long feedId, boolean isCollected) {
        // The hidden child is not updated.
        FiveMinutesFragment showFragment = getShowFragment();
        if (showFragment != null) {
            showFragment.updateCollectionFeed(feedId, isCollected);
        }
    }


    /**
     * Holds the container and the feed only weakly, so a pending request does not keep them
     * reachable. If either is gone, success does nothing.
     */
    private static class FiveMinCollectContentANCallback extends ANCallbackEx<IsUserCollectedANCallbackResponse> {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;

        private WeakReference<Feed> feedWeakReference;

        public FiveMinCollectContentANCallback(FiveMinutesFragmentContainer container, Feed feed) {
            if (container != null) {
                containerWeakReference = new WeakReference<FiveMinutesFragmentContainer>(container);
            }
            if (feed != null) {
                feedWeakReference = new WeakReference<Feed>(feed);
            }
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
            // Each get() is repeated, so the referent can still be cleared between the check and
            // its use.
            if (containerWeakReference != null && containerWeakReference.get() != null
                    && feedWeakReference != null && feedWeakReference.get() != null) {
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get().feedId, true);

                Context context = containerWeakReference.get().getContext();
                if (context != null) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            // The failure toast needs only the container; the feed reference is not used here.
            FiveMinutesFragmentContainer container = containerWeakReference != null ? containerWeakReference.get() : null;
            if (container == null) {
                return;
            }
            Context context = container.getContext();
            if (context != null) {
                Toast.makeText(context, "收藏失败！请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Mirrors the collect callback, but marks the feed as not collected and uses uncollect toasts.
     */
    private static class FiveMinDeletecontentANCallback extends ANCallbackEx<IsUserCollectedANCallbackResponse> {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;

        public FiveMinDeletecontentANCallback(FiveMinutesFragmentContainer container, Feed feed) {
            if (container != null) {
                containerWeakReference = new WeakReference<FiveMinutesFragmentContainer>(container);
            }
            if (feed != null) {
                feedWeakReference = new WeakReference<Feed>(feed);
            }
        }

        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
            if (containerWeakReference != null && containerWeakReference.get() != null
                    && feedWeakReference != null && feedWeakReference.get() != null) {
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get().feedId, false);

                Context context = containerWeakReference.get().getContext();
                if (context != null) {
                    Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            // The uncollect failure toast is shown only while the container is still reachable and
            // attached.
            FiveMinutesFragmentContainer container = containerWeakReference != null ? containerWeakReference.get() : null;
            if (container == null) {
                return;
            }
            Context context = container.getContext();
            if (context != null) {
                Toast.makeText(context, "取消收藏失败！请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelEx() {

        }
    }

}
