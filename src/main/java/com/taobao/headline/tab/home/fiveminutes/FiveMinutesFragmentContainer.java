/*
 * Hosts a day-by-day feed column as two stacked child FiveMinutesFragment pages: one is visible
 * and the other hidden. Paging to another day loads the response into the hidden page and then
 * swaps the two with a slide transaction. All network calls go through the container. Page
 * callbacks ask for the previous day, the next day or today, and requestData sends one request at
 * a time, guarded by isRefreshing. FiveMinANCallback then updates mCalendar, the record stack of
 * visited server timestamps and the disk cache before it swaps or refreshes the pages. State is
 * rebuilt from arguments or saved state in onCreate, then from the disk cache in initData and from
 * saved feeds in onRestoreCacheData, and the first network load waits until the fragment is both
 * built and visible.
 */
package com.taobao.headline.tab.home.fiveminutes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.lorverio.headline.model.uiwrapper.event.FavoriteFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.socialbar.event.BroadCastCollectContentEvent;
import com.taobao.android.socialbar.event.BroadCastDeleteContentEvent;
import com.taobao.android.socialbar.mtop.collect.callback.CollectContentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.DeletecontentANCallback;
import com.taobao.android.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;
import com.taobao.headline.R;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.tab.home.RereshEndEvent;
import com.taobao.headline.tab.home.fiveminutes.collection.FiveMinCollection;
import com.taobao.headline.tab.home.fiveminutes.data.IFiveMinuteService;
import com.taobao.headline.tab.home.fiveminutes.resp.FiveMinutesFeedResp;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.headline.view.interf.IGetColumnId;
import com.taobao.leopard.activity.BaseFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

/**
 * 5min有2个子页，一个显示，一个隐藏。按天翻页时，将新数据刷新到隐藏的子页，
 * 再通过动画切换两个子页的显示状态。
 */
public class FiveMinutesFragmentContainer extends BaseFragment implements IGetColumnId {
    /**
     * 上一页操作：计算时间方向
     */
    private static final int QUERY_PREVIOUS = 1;
    /**
     * 下一页操作：计算时间方向
     */
    private static final int QUERY_NEXT = 2;
    /**
     * 返回到今天操作：计算时间方向
     */
    private static final int QUERY_TO_TODAY = 3;

    /**
     * Bundle key for the displayed feed list; it is written together with timestamp and record
     * only when there is data, and read back in onRestoreCacheData.
     */
    protected static final String SAVE_STATE_KEY_FEED_LIST = "feedList";

    /**
     * SharedPreferences file and key holding the newest day timestamp whose feeds were cached to
     * disk; initData reads it back to set the calendar for the cached list.
     */
    protected static final String CALENDAR_SHARE_PREF = "calendar_pref";
    protected static final String CALENDAR_SHARE_PREF_KEY = "calendar_key";

    /**
     * Prefix of the FirstPageRecycler cache key with the column id appended, e.g. column 7 gives
     * "column_id_7", so each column keeps its own cached list.
     */
    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";

    /**
     * 两个子页
     */
    private ArrayList<FiveMinutesFragment> fiveFras;
    /**
     * Created lazily by the first requestData call and kept so cancelRequest can cancel its
     * pending calls in onDestroy.
     */
    private IFiveMinuteService fiveMinuteService;
    /**
     * 当前View的实例
     */
    private View main;
    /**
     * 日历
     */
    private Calendar mCalendar;
    /**
     * 日历，记录今天的日历
     */
    private Calendar mToday;
    /**
     * columnId
     */
    private int mColumnId;
    /**
     * column数据
     */
    private FeedColumnStatusWrapper mColumn;
    /**
     * 在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}中设置为true，之后才允许懒加载数据
     */
    private boolean mInited;
    /**
     * 实现的Listener
     */
    private FiveMinutesFragment.RequestListener mRequestListener = new FiveMinutesFragment.RequestListener() {
        @Override
        public void queryPrevious() {
            // Each page action is dropped while a request is in flight, so only one day load and
            // one record update run at a time.
            if (!FiveMinutesFragmentContainer.this.isRefreshing) {
                FiveMinutesFragmentContainer.this.queryPreviousDay();
            }
        }

        @Override
        public void queryNext() {
            if (!FiveMinutesFragmentContainer.this.isRefreshing) {
                FiveMinutesFragmentContainer.this.queryNextDay();
            }
        }

        @Override
        public void reLoad() {
            if (!FiveMinutesFragmentContainer.this.isRefreshing) {
                // Reloads the current day with direction 0, which on success resets record to just
                // the returned timestamp and refreshes the visible page in place without
                // animation.
                FiveMinutesFragmentContainer.this.requestData((Calendar) FiveMinutesFragmentContainer.this.mCalendar.clone(), 0);
            }
        }
    };
    private FiveMinutesFragment.OnToTodayListener mToTodayListener = new FiveMinutesFragment.OnToTodayListener() {
        @Override
        public void onToTodayClicked() {
            // Same path as the bottom-tab return: the first recorded day is reloaded only when the
            // user has paged away from it.
            goToday();
        }

    };
    private FragmentManager childManager;
    private FragmentTransaction transaction;
    /**
     * 过程中是否有刷新
     */
    private boolean isRefreshing;
    /**
     * 记录操作时间
     * 用于判定是用第一个数据显示回到今天
     * 回到今天：出栈到剩余1个元素。若不足够，则上拉刷新
     */
    private Stack<Long> record;
    /**
     * 用于保存缓存文件时候记录一个最大的时间戳，
     */
    private long timestamp;
    /**
     * 保存数据
     * 同时，对于当前显示的页面应该使用{@link #getShowFragment()}来获取
     * 而不是使用{@link #fiveFras}中的某一个元素
     */
    private ArrayList<Feed> dataCollection;
    /**
     * Set the first time lazyLoadDataOnce gets past its built-and-visible check, so the initial
     * load happens at most once per instance.
     */
    private boolean hasLazyLoad;
    /**
     * 是否从SaveInstanceState中恢复数据
     */
    private boolean isRestoreFormInstanceState;

    /**
     * 获取实例
     *
     * @param column
     * @return
     */
    public static FiveMinutesFragmentContainer newInstance(FeedColumnStatusWrapper column) {
        FiveMinutesFragmentContainer fragment = new FiveMinutesFragmentContainer();
        Bundle args = new Bundle();
        // The column travels under the same "column" key that onSaveInstanceState writes, so
        // onCreate reads it the same way from either bundle.
        args.putParcelable("column", column);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 回到今天
     */
    public void goToday() {
        /**
         * 底部tab回到今天时，若当前页面不是今天的话，
         * 则重新刷新，而非直接显示第一项。
         */
        if (null != record && record.size() > 1) {
            // The bottom of the stack is the day reached on entry; requesting it with
            // QUERY_TO_TODAY makes the success handler collapse record to that one entry and slide
            // the pages top to bottom. Example: record [D, D-1, D-2] requests D and ends as [D].
            long first = record.firstElement();
            // Only a copy is moved to the first day; mCalendar itself changes when the response
            // arrives.
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.setTimeInMillis(first);
            requestData(tmp, QUERY_TO_TODAY);
            TBSUserTracker.clickButton("Page_Headline", "BackToday", "showdate=" +
                    android.text.format.DateFormat.format("yyyyMMdd", tmp));

        } else {
            // With one record or none the user is already on the first day, so no request is sent,
            // but the refresh-end event is still posted so listeners of RereshEndEvent see the
            // action finish.
            postRefreshEndEvent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before any state is read so the onEventMainThread handlers receive collection
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Bundle args = null;
        // A saved-state bundle takes precedence over the creation arguments; both carry the column
        // under "column", and only saved state carries "calendar".
        if (null != savedInstanceState) {
            args = savedInstanceState;
        } else {
            args = getArguments();
        }
        if (null != args) {
            //恢复column相关数据
            mColumn = args.getParcelable("column");
            if (null != mColumn) {
                mColumnId = mColumn.id;
            }
            //恢复calendar相关数据
            Serializable serial = args.getSerializable("calendar");
            if (null != serial) {
                mCalendar = (Calendar) serial;
            }
        }
        // Without a saved calendar the current time is used; initData or onRestoreCacheData may
        // later move it to a cached day.
        if (null == mCalendar) {
            mCalendar = Calendar.getInstance();
        }
        // mToday is captured once here and is the reference for every isToday and isGreatToday
        // check.
        mToday = Calendar.getInstance();
        //初始化record
        if (null == record || record.isEmpty()) {
            // On a new instance record is still null, so this leaves an empty stack for initData,
            // onRestoreCacheData or the first response to fill.
            record = new Stack<Long>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        cancelRequest();
        // Detaches both pages' listeners so they no longer call back into this container after it
        // is destroyed.
        for (FiveMinutesFragment f : fiveFras) {
            f.setToTodayListener(null);
            f.setRequestListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Marks the view as built; setUserVisibleHint may be called before the view exists, and
        // lazyLoadDataOnce returns early until this flag is set.
        mInited = true;
        main = inflater.inflate(R.layout.fragment_fiveminutes_container, container, false);
        // Order matters: the pages must exist before initData and onRestoreCacheData fill the
        // visible one, and saved state is applied after the disk cache so it overrides it.
        initView();
        initData();
        onRestoreCacheData(savedInstanceState);

        // Covers the case where the visible hint was already set before the view was built.
        lazyLoadDataOnce();

        return main;
    }

    private void initView() {
        // Clears views left in the container before the two pages are added again.
        View v = main.findViewById(R.id.five_min_container);
        if (null != v && v instanceof ViewGroup) {
            ((ViewGroup) v).removeAllViews();
        }

        childManager = getChildFragmentManager();
        transaction = childManager.beginTransaction();
        // After recreation the child manager may still hold pages from before; they are removed in
        // the same transaction that adds the new ones, so only the two new pages remain.
        List<Fragment> restored = childManager.getFragments();
        if (restored != null) {
            for (Fragment old : restored) {
                if (old != null) {
                    transaction.remove(old);
                }
            }
        }

        fiveFras = new ArrayList<FiveMinutesFragment>(2);
        // Both pages start with the visible hint off; page 0 is also hidden in the transaction so
        // the two do not overlap, and the last page is then marked visible, making it the page
        // getShowFragment returns.
        for (int i = 0; i < 2; i++) {
            FiveMinutesFragment fragment = FiveMinutesFragment.newInstance(mColumnId);
            transaction.add(R.id.five_min_container, fragment);
            //隐藏其中某个显示重叠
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

        // Committed allowing state loss and executed at once so both pages are attached before
        // initData and onRestoreCacheData hand them data; the transaction field is nulled and
        // rebuilt for each swap.
        transaction.commitAllowingStateLoss();
        transaction = null;
        childManager.executePendingTransactions();
    }

    private void initData() {
        // Without a context the cache cannot be read, so the container starts empty and
        // lazyLoadDataOnce requests today's data.
        Context context = getContext();
        if (null == context) {
            return;
        }
        //确保context不为空
        FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);
        List<Feed> feedList = null;
        if (null != recycler) {
            // Reads the cached list for this column, then releases the recycler handle.
            feedList = recycler.get(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId);
            recycler.release();
        }
        //此处需要判断数据是否存在
        if (null == feedList || feedList.isEmpty() || !(feedList instanceof ArrayList)) {
            // Only a non-empty ArrayList is used, because dataCollection is an ArrayList and is
            // later saved as a parcelable array list.
            return;
        }
        dataCollection = (ArrayList<Feed>) feedList;
        //计算timestamp
        SharedPreferences pref = context.getSharedPreferences(CALENDAR_SHARE_PREF, Context.MODE_PRIVATE);
        // The stored value is the newest timestamp ever cached; it becomes the calendar day of the
        // cached list and the baseline a later response must reach to overwrite the cache.
        timestamp = pref.getLong(CALENDAR_SHARE_PREF_KEY, 0);
        if (timestamp > 0) {
            mCalendar.setTimeInMillis(timestamp);
            // With no record yet, the cached day becomes the single starting entry of the
            // navigation stack.
            if (null == record || record.isEmpty()) {
                record = new Stack<Long>();
                record.push(mCalendar.getTimeInMillis());
            }
        }

        // Shows the cached list at once in the visible page; lazyLoadDataOnce then decides whether
        // a network refresh is needed.
        FiveMinutesFragment fragment = getShowFragment();
        if (null != fragment) {
            fragment.refreshData(dataCollection);
            fragment.setDateTime(mCalendar.getTimeInMillis());
        }
    }


    /**
     * 保存Activity/Fragment被回收前的数据
     * 从而做到界面数据的回复
     *
     * @param savedInstanceState
     */
    protected void onRestoreCacheData(Bundle savedInstanceState) {
        //恢复除calendar、column之外的数据
        if (null != savedInstanceState) {
            // Restores only when feeds and a positive timestamp were both saved;
            // onSaveInstanceState writes them together, and otherwise the disk cache from initData
            // stays in effect.
            ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            long timestamp = savedInstanceState.getLong("timestamp", 0L);
            if (null != feeds && !feeds.isEmpty() && timestamp > 0) {
                //设置isRestoreFormInstanceState = true;
                isRestoreFormInstanceState = true;
                //初始化record
                Serializable serialRecord = savedInstanceState.getSerializable("record");
                // A record of another type is logged and ignored, leaving the stack built by
                // onCreate or initData.
                if (serialRecord instanceof Stack) {
                    record = (Stack<Long>) serialRecord;
                } else {
                    Log.e("tag", "five_minutes_record_cast_error");
                }
                // Together with the restore flag set above, this makes lazyLoadDataOnce skip its
                // request, so the restored day stays on screen instead of jumping to today.
                dataCollection = feeds;
                mCalendar.setTimeInMillis(timestamp);
                FiveMinutesFragment fragment = getShowFragment();
                if (null != fragment) {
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
        // The calendar is saved every time so onCreate can restore the day even when no feeds are
        // kept.
        outState.putSerializable("calendar", mCalendar);
        // Feeds, timestamp and record are saved only together, matching the checks in
        // onRestoreCacheData.
        if (null != dataCollection && !dataCollection.isEmpty()) {
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, dataCollection);
            outState.putLong("timestamp", mCalendar.getTimeInMillis());
            outState.putSerializable("record", record);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当显示的时候尝试进行数据的懒加载
        if (isVisibleToUser) {
            // Tries the deferred first load each time the container becomes visible;
            // lazyLoadDataOnce itself makes sure it runs only once.
            lazyLoadDataOnce();
        }
    }

    private void lazyLoadDataOnce() {
        // Needs both a built view and visibility; either call site can come first, and whichever
        // comes second performs the load.
        if (!mInited || !getUserVisibleHint()) {
            return;
        }
        if (!hasLazyLoad) {
            //修改hasLazyLoad状态，防止重复方法
            hasLazyLoad = true;
            //先判断数据是否是从SaveInstanceState中
            if (isRestoreFormInstanceState) {
                // Saved state already holds a specific day and its record, so no request replaces
                // it.
                return;
            }
            if (null != dataCollection && !dataCollection.isEmpty()) {
                // Cached data from an earlier day triggers a request for today with direction 0,
                // which on success resets record to the new day; cached data from today is shown
                // as is.
                boolean isToday = isToday(mCalendar);
                //缓存数据不是今天的，则请求今天的数据
                if (!isToday) {
                    requestData((Calendar) mToday.clone(), 0);
                }
            } else {
                FiveMinutesFragment fragment = getShowFragment();
                if (null != fragment) {
                    // Empty container: the visible page shows its loading state before today's
                    // request is sent.
                    fragment.onLoading();
                }
                //如果数据为空的话，则直接请求数据
                requestData((Calendar) mToday.clone(), 0);
            }
        }
    }

    /**
     * 获得当前可见的子页
     *
     * @return
     */
    private FiveMinutesFragment getShowFragment() {
        // Returns the first page whose visible hint is set; initView and startAnimation keep one
        // page in that state, so this is the page on screen.
        if (null != fiveFras && !fiveFras.isEmpty()) {
            for (FiveMinutesFragment fragment : fiveFras) {
                if (fragment.getUserVisibleHint()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 获得当前隐藏的子页
     *
     * @return
     */
    private FiveMinutesFragment getHideFragment() {
        // Mirror of getShowFragment: the first page without the visible hint, which receives the
        // next day's data before the swap.
        if (null != fiveFras && !fiveFras.isEmpty()) {
            for (FiveMinutesFragment fragment : fiveFras) {
                if (!fragment.getUserVisibleHint()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    @Override
    public int getColumnId() {
        return mColumnId;
    }

    /**
     * 上一天
     */
    private void queryPreviousDay() {
        // Moves toward newer days: tmp starts one day after mCalendar and, when there is history,
        // is replaced by the entry just below the top of record.
        FiveMinutesFragment fragment = getHideFragment();

        // Nothing is sent when no page is hidden.
        if (null != fragment) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, 1);
            // At today or later no request is made; the check also ends the visible page's
            // refresh.
            if (!isGreatOrEqualsToday(mCalendar)) {
                int direction = QUERY_PREVIOUS;
                if (null == record || record.isEmpty()) {
                    // With no history the request uses direction 0, so the response resets record
                    // instead of popping it.
                    direction = 0;
                } else {
                    //从记录中取出上一条的时间进行查询
                    //假如不足两条记录，则不进行查询（即到最底部了）
                    if (moreThanOneRecord()) {
                        // Example: record [D, D-1, D-2] with D-2 shown requests D-1, and the
                        // success handler pops D-2 when the returned timestamp equals D-1. With a
                        // single entry moreThanOneRecord ends the refresh and nothing is sent.
                        tmp.setTimeInMillis(record.elementAt(record.size() - 2));
                    } else {
                        //不足两条记录，返回
                        return;
                    }
                }
                requestData(tmp, direction);
            }
            // The page-turn event is logged with the computed date even when the today check above
            // skipped the request.
            TBSUserTracker.clickButton("Page_Headline", "PageTurn",
                    "date=" + android.text.format.DateFormat.format("yyyyMMdd", tmp),
                    "mode=slide");
        }

    }

    /**
     * 是否大于等于今天
     *
     * @param calendar
     * @return
     */
    private boolean isGreatOrEqualsToday(Calendar calendar) {
        // The non-short-circuit OR evaluates both checks; a true result also ends the visible
        // page's refresh, so a skipped request still stops it.
        boolean isGreatOrEqualsToday = isGreatToday(calendar) | isToday(calendar);
        if (isGreatOrEqualsToday) {
            FiveMinutesFragment f = getShowFragment();
            if (null != f) {
                f.onRefreshComplete();
            }
        }
        return isGreatOrEqualsToday;
    }

    /**
     * 判定给定的日期是否在今天之后
     *
     * @param calendar
     * @return true 若大于今天
     */
    private boolean isGreatToday(Calendar calendar) {
        boolean isGreatToday = false;
        if (calendar != null && mToday != null) {
            // Compares year first, then month, then day of month, so any time within today never
            // counts as later. Example: same year with month 5 against today's month 4 is later
            // whatever the day.
            if (calendar.get(Calendar.YEAR) != mToday.get(Calendar.YEAR)) {
                isGreatToday = calendar.get(Calendar.YEAR) > mToday.get(Calendar.YEAR);
            } else if (calendar.get(Calendar.MONTH) != mToday.get(Calendar.MONTH)) {
                isGreatToday = calendar.get(Calendar.MONTH) > mToday.get(Calendar.MONTH);
            } else {
                isGreatToday = calendar.get(Calendar.DAY_OF_MONTH) > mToday.get(Calendar.DAY_OF_MONTH);
            }
        }
        return isGreatToday;
    }

    /**
     * 判定给定的日期是否是今天
     *
     * @param calendar
     * @return true 若等于今天
     */
    private boolean isToday(Calendar calendar) {
        boolean isToday = false;
        if (calendar != null && mToday != null) {
            // Time of day is ignored; year, month and day of month must all match mToday. A null
            // calendar gives false.
            if (calendar.get(Calendar.YEAR) == mToday.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == mToday.get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == mToday.get(Calendar.DAY_OF_MONTH)) {
                isToday = true;
            } else {
                isToday = false;
            }
        }
        return isToday;
    }

    /**
     * 是否存在一条以上记录，用于判定底部是否还可以上拉
     *
     * @return
     */
    private boolean moreThanOneRecord() {
        boolean isMoreThanOne = false;
        // size > 1 alone decides the result; the other checks only guard against null and empty.
        if (null != record && !record.isEmpty() && record.size() > 1) {
            isMoreThanOne = true;
        }
        FiveMinutesFragment f = getShowFragment();
        // With one record or none, the visible page's refresh is ended as a side effect;
        // startAnimation calls this after swapping hints, so there it acts on the newly shown
        // page.
        if (!isMoreThanOne && null != f) {
            f.onRefreshComplete();
        }
        return isMoreThanOne;
    }

    /**
     * 下一天
     */
    private void queryNextDay() {
        // Moves one calendar day back from the shown day; what gets recorded on success is the
        // returned timestamp, not tmp.
        FiveMinutesFragment fragment = getHideFragment();

        if (null != fragment) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, -1);
            int direction = QUERY_NEXT;
            // With no history the direction becomes 0, so the response starts a new record instead
            // of pushing onto it.
            if (null == record || record.isEmpty()) {
                direction = 0;
            }
            requestData(tmp, direction);
            TBSUserTracker.clickButton("Page_Headline", "PageTurn", "date=" +
                            android.text.format.DateFormat.format("yyyyMMdd", tmp),
                    "mode=slide");
        }

    }

    private void cancelRequest() {
        if (null != fiveMinuteService) {
            // Only a service created by requestData can hold pending calls to cancel.
            ApiService.cancel(fiveMinuteService);
        }
    }

    /**
     * 开始动画，将隐藏的子页刷新为新数据后与显示的子页进行切换。
     *
     * @param show
     * @param hide
     * @param feedResp
     * @param enter
     * @param exit
     * @param popEnter
     * @param popExit
     */
    private void startAnimation(FiveMinutesFragment show, FiveMinutesFragment hide, FiveMinutesFeedResp feedResp,
                                int enter, int exit, int popEnter, int popExit) {
        //前置方法，需要将新的数据刷新到最顶部。
        hide.onRefreshComplete();
        // The hidden page ends any refresh and scrolls to the top before getting the new list, so
        // the day appears from its first item.
        hide.scrollToZero();
        //刷新新数据
        hide.refreshData(feedResp.feeds);

        //设置时间
        hide.setDateTime(feedResp.timestamp);

        // Visible hints are swapped before the transaction, so getShowFragment already returns the
        // new page in moreThanOneRecord below and in later calls.
        hide.setMenuVisibility(true);
        hide.setUserVisibleHint(true);

        //原本显示的隐藏
        show.setMenuVisibility(false);
        show.setUserVisibleHint(false);

        // The return-to-today control is offered only when there is history beyond the first day.
        // Example: after D-1 was pushed onto [D] the size is 2, so it is shown; after a to-today
        // reset to [D] it is hidden.
        if (moreThanOneRecord()) {
            hide.show2today();
        } else {
            hide.hide2today();
        }
        // Each swap builds its own transaction carrying the slide animations chosen by the caller,
        // and executes it at once so the swap is finished when the callback returns.
        transaction = childManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.hide(show).show(hide).commitAllowingStateLoss();
        transaction = null;
        childManager.executePendingTransactions();
    }

    /**
     * 请求指定日期的数据
     *
     * @param calendar  请求日期
     * @param direction 操作方向，用来存record。
     */
    private void requestData(Calendar calendar, int direction) {
        // A call while a request is running is ignored rather than queued; isRefreshing is cleared
        // only in the callback's onCancel, onError or onSuccess.
        if (!isRefreshing && null != calendar) {
            if (null == fiveMinuteService) {
                fiveMinuteService = ApiService.create(IFiveMinuteService.class);
            }
            //设置刷新中的标识
            isRefreshing = true;
            // The day is sent as a yyyyMMdd string, so the time part of the calendar does not
            // change which day is requested; the direction travels with the callback to select the
            // record update.
            fiveMinuteService.getFiveMinutesData(android.text.format.DateFormat
                    .format("yyyyMMdd", calendar).toString(), new FiveMinANCallback(direction));
        }
    }


    public void postRefreshEndEvent() {
        // Posted on EventCenter's bus after every day request ends, successful or not, and when a
        // return to today needs no request.
        RereshEndEvent event = new RereshEndEvent();
        EventCenter.getEventBus().post(event);
    }


    /**
     * Collect and delete events only update the visible page's feed; the hidden page receives a
     * fresh list on the next swap.
     */
    public void onEventMainThread(BroadCastCollectContentEvent event) {
        long feedId = event.getTargetId();
        updateCollectionFeed(feedId, true);
    }

    public void onEventMainThread(BroadCastDeleteContentEvent event) {
        long feedId = event.getTargetId();
        updateCollectionFeed(feedId, false);
    }

    /**
     * Toggles by the feed's current state: a collected feed is uncollected, otherwise collected;
     * the page is updated only on success, through the callbacks below.
     */
    public void onEventMainThread(FavoriteFeedEvent event) {
        Feed feed = event.feed;
        if (null != feed && null != feed.interact) {
            if (feed.interact.collected) {
                FiveMinCollection.unCollect(feed, new FiveMinDeletecontentANCallback(this, feed));
            } else {
                FiveMinCollection.collect(feed, new FiveMinCollectContentANCallback(this, feed));
            }
        }
    }

    /**
     * Delegates to the visible page and does nothing when none is visible.
     */
    public void updateCollectionFeed(long feedId, boolean isCollected) {
        FiveMinutesFragment showFragment = getShowFragment();
        if (null != showFragment) {
            showFragment.updateCollectionFeed(feedId, isCollected);
        }
    }

    /**
     * 所有网络请求都统一放在Container里面做，子页都只管显示数据。
     */

    private class FiveMinANCallback implements IANCallback<FiveMinutesFeedResp> {
        /**
         * Direction captured at request time; in onSuccess it selects both the record update and
         * the animation.
         */
        private int internalDir;

        public FiveMinANCallback(int dir) {
            internalDir = dir;
        }

        @Override
        public void onCancel() {
            // Clearing isRefreshing first re-opens requestData; the visible page's refresh is
            // ended and the end event posted, the same as on error.
            isRefreshing = false;
            FiveMinutesFragment f = getShowFragment();
            if (null != f) {
                f.onRefreshComplete();
            }
            postRefreshEndEvent();
        }

        @Override
        public void onError(ANResponse data, ANRequest request, int errorCode) {
            isRefreshing = false;
            FiveMinutesFragment f = getShowFragment();
            if (null != f) {
                f.onRefreshComplete();
            }
            Activity activity = getActivity();
            if (null != activity) {
                Toast.makeText(activity, "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
            }
            postRefreshEndEvent();
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, FiveMinutesFeedResp data) {
            isRefreshing = false;
            // A response is applied only with at least two feeds; with one or none the day, record
            // and pages stay unchanged and only the refresh is ended.
            if (null != data && null != data.feeds && data.feeds.size() > 1) {
                // The server's timestamp, not the requested date, becomes the current day.
                mCalendar.setTimeInMillis(data.timestamp);
                switch (internalDir) {
                    case QUERY_PREVIOUS:
                        if (moreThanOneRecord()) {
                            // Pops the top only when the returned day is the entry below it,
                            // keeping record in step with the pages; any other response is logged
                            // and record is left as is.
                            if (record.elementAt(record.size() - 2) == data.timestamp) {
                                record.pop();
                            } else {
                                Log.e("tag", "five_min_record_query_previous_error");
                            }
                        } else {
                            Log.e("tag", "five_min_record_error");
                        }
                        break;
                    case QUERY_NEXT:
                        if (null != record && !record.isEmpty()) {
                            /**
                             * 若时间戳相等，则表示不是相邻的第二天数据了
                             */
                            if (record.peek() != data.timestamp) {
                                // An equal top means the returned day is already on top, so it is
                                // not pushed twice. Example: [D] with D-1 returned becomes [D,
                                // D-1].
                                record.push(data.timestamp);
                            } else {
                                Log.e("tag", "five_min_record_query_next_error");
                            }
                        } else {
                            Log.e("tag", "five_min_record_error");
                        }
                        break;
                    case QUERY_TO_TODAY:
                        // Keeps only the first entry. Example: [D, D-1, D-2] becomes [D].
                        if (moreThanOneRecord()) {
                            //回到今天之后，record只保留第一条记录
                            long first = record.firstElement();
                            record.clear();
                            record.push(first);
                        } else {
                            Log.e("tag", "five_min_record_error");
                        }
                        break;
                    default:
                        //如果是进入的时候，也初始化record，并且只推入当前数据
                        record = new Stack<Long>();
                        // Direction 0 (entry, reload or no history) starts a new record holding
                        // just this day.
                        record.push(data.timestamp);
                        break;
                }
                Context context = getContext();
                // The cache is written only for a day at least as new as the stored maximum.
                // Example: with D stored, a response for D-1 leaves the cache alone while a
                // response for D rewrites it; the preference is committed synchronously and the
                // feed list saved asynchronously.
                if (data.feeds.size() > 1 && null != context) {
                    if (data.timestamp >= timestamp) {
                        timestamp = data.timestamp;
                        SharedPreferences pref = context.getSharedPreferences
                                (CALENDAR_SHARE_PREF, Context.MODE_PRIVATE);
                        pref.edit().putLong(CALENDAR_SHARE_PREF_KEY, timestamp).commit();
                        FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);
                        recycler.saveAsynchronous(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId, data.feeds, null);
                        recycler.release();
                    }
                }
                // dataCollection tracks the latest applied list, whether or not a swap follows,
                // and is what onSaveInstanceState saves.
                dataCollection = (ArrayList<Feed>) data.feeds;
                FiveMinutesFragment show = getShowFragment();
                FiveMinutesFragment hide = getHideFragment();
                // Without both pages no swap is possible; this return also skips the refresh-end
                // event.
                if (null == show || null == hide) {
                    return;
                }

                switch (internalDir) {
                    // Next (an older day) slides bottom to top; previous and to-today slide top to
                    // bottom.
                    case QUERY_NEXT:
                        startAnimation(show, hide, data,
                                R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show,
                                R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show);
                        break;
                    case QUERY_PREVIOUS:
                    case QUERY_TO_TODAY:
                        startAnimation(show, hide, data,
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show,
                                R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show);
                        break;
                    default:
                        // Direction 0 refreshes the visible page in place with no swap.
                        FiveMinutesFragment fragment = getShowFragment();
                        //刷新新数据
                        fragment.refreshData(data.feeds);
                        //设置时间
                        fragment.setDateTime(data.timestamp);
                        fragment.onRefreshComplete();
                        break;
                }
            } else {
                //强制显示上拉已结束
                FiveMinutesFragment f = getShowFragment();
                if (null != f) {
                    f.onRefreshComplete();
                }
            }
            postRefreshEndEvent();
        }
    }

    /**
     * Holds the container and feed weakly so a pending collect request does not keep either
     * reachable; if either is gone by the time of success, the result is dropped.
     */
    private static class FiveMinCollectContentANCallback extends CollectContentANCallback {

        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;

        public FiveMinCollectContentANCallback(FiveMinutesFragmentContainer container, Feed feed) {
            if (null != container) {
                containerWeakReference = new WeakReference<FiveMinutesFragmentContainer>(container);
            }
            if (null != feed) {
                feedWeakReference = new WeakReference<Feed>(feed);
            }
        }

        @Override
        public void onSuccessEx(ANResponse anResponse, ANRequest anRequest, IsUserCollectedANCallbackResponse resp) {
            if (null != containerWeakReference && null != containerWeakReference.get()
                    && null != feedWeakReference && null != feedWeakReference.get()) {
                // Marks the feed collected on the visible page by feedId, then shows a toast if
                // the container still has a context.
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get().feedId, true);
                Context context = containerWeakReference.get().getContext();
                if (null != context) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Failure and cancel are ignored, so the page keeps its previous collected state.
         */
        @Override
        public void onErrorEx(ANResponse anResponse, ANRequest anRequest, int errCode) {
            /**
             * do nothing
             */
        }

        @Override
        public void onCancelEx() {
            /**
             * do nothing
             */
        }
    }

    /**
     * Same weak-reference pattern as the collect callback, used for removal; success marks the
     * feed uncollected on the visible page.
     */
    private static class FiveMinDeletecontentANCallback extends DeletecontentANCallback {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;

        public FiveMinDeletecontentANCallback(FiveMinutesFragmentContainer container, Feed feed) {
            if (null != container) {
                containerWeakReference = new WeakReference<FiveMinutesFragmentContainer>(container);
            }
            if (null != feed) {
                feedWeakReference = new WeakReference<Feed>(feed);
            }
        }

        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, IsUserCollectedANCallbackResponse resp) {
            if (null != containerWeakReference && null != containerWeakReference.get()
                    && null != feedWeakReference && null != feedWeakReference.get()) {
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get().feedId, false);
                Context context = containerWeakReference.get().getContext();
                if (null != context) {
                    Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Failure and cancel leave the page unchanged.
         */
        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int errCode) {
            /**
             * do nothing
             */
        }

        @Override
        public void onCancel() {
            /**
             * do nothing
             */
        }

    }
}
