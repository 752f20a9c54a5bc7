/*
 * Hosts one feed column as a day-by-day reader made of two FiveMinutesFragment children stacked in
 * one container. The child whose user-visible hint is true is on screen, and the other waits off
 * screen for the next day. Swipes reach this class through mRequestListener, which asks the
 * service for one day's feeds; on success the waiting child is filled and swapped in with a slide
 * animation, or the visible child is refreshed in place. The record stack holds the server
 * timestamps of the days stepped through, so swiping back retraces them. The newest loaded day is
 * cached per column in FirstPageRecycler with its timestamp in SharedPreferences, restored in
 * initData before any request, and also kept in the saved instance state; favorite events from the
 * event bus toggle a feed's collected state through network callbacks that update the visible
 * child.
 */
package com.taobao.headline.home.fiveminutes;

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

import com.alibaba.android.anynetwork.annotation.ANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.lorverio.headline.model.uiwrapper.event.FavoriteFeedEvent;
import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.socialbar.mtop.collect.callback.CollectContentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.DeletecontentANCallback;
import com.taobao.android.socialbar.mtop.collect.callback.IsUserCollectedANCallback;
import com.taobao.android.socialbar.mtop.collect.response.IsUserCollectedANCallbackResponse;
import com.taobao.headline.R;
import com.taobao.headline.activity.home.FeedColumnStatusWrapper;
import com.taobao.headline.home.fiveminutes.collection.FiveMinCollection;
import com.taobao.headline.home.fiveminutes.data.IFiveMinuteService;
import com.taobao.headline.home.fiveminutes.resp.FiveMinutesFeedResp;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedInteract;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.FirstPageRecycler;
import com.taobao.headline.view.interf.IGetColumnId;
import com.taobao.leopard.activity.BaseFragment;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * @复合型五分钟
 */

public class FiveMinutesFragmentContainer extends BaseFragment implements IGetColumnId {

    /**
     * Bundle key for the feed list written in onSaveInstanceState and read back in
     * onRestoreCacheData.
     */
    protected static final String SAVE_STATE_KEY_FEED_LIST = "feedList";

    /**
     * SharedPreferences file and key holding the timestamp of the newest cached day; the one key
     * is shared by every column.
     */
    protected static final String CALENDAR_SHARE_PREF = "calendar_pref";
    protected static final String CALENDAR_SHARE_PREF_KEY = "calendar_key";
    /**
     * Joined with the column id to form the FirstPageRecycler cache key, e.g. column 7 gives
     * "column_id_7".
     */
    protected static final String CACHE_KEY_COLUMN_ID_PREFIX = "column_id_";

    /**
     * Request directions kept in dir. QUERY_PREVIOUS steps to a later day by going back down
     * record, QUERY_NEXT steps one calendar day earlier and pushes onto record, and 0 loads in
     * place and starts record over.
     */
    private static final int QUERY_PREVIOUS = 1;
    private static final int QUERY_NEXT = 2;

    /**
     * Column passed in through newInstance; its id keys the cache and is handed to each child.
     */
    private FeedColumnStatusWrapper mColumn;
    private int mColumnId;
    /**
     * Set true in onCreateView; lazyLoadDataOnce waits for it, so a visibility hint that arrives
     * before the view exists is deferred rather than lost.
     */
    private boolean mInited;

    /**
     * Created on the first request and reused afterwards; cancelRequest cancels through it.
     */
    private IFiveMinuteService fiveMinuteService;
    /**
     * True while a request is in flight; requestData ignores new calls until a callback clears it,
     * so fast repeated swipes send only one request.
     */
    private boolean isRefreshing;

    /**
     * Day currently shown; after each successful load it is set from the server timestamp, not
     * from the date that was requested.
     */
    private Calendar mCalendar;
    /**
     * Taken once in onCreate, so "today" stays fixed for the life of this instance.
     */
    private Calendar mToday;

    /**
     * Makes the first load in lazyLoadDataOnce happen once per instance.
     */
    private boolean hasLazyLoad;

    /**
     * Holds two children after initView; index 1 starts as the visible one.
     */
    private ArrayList<FiveMinutesFragment> fiveFras;
    private FragmentManager childManager;
    /**
     * Held only while a transaction is built; set back to null right after each commit.
     */
    private FragmentTransaction transaction;

    /**
     * Root view, kept across view recreation so the children and cached data are set up only the
     * first time onCreateView runs.
     */
    private View main;

    /**
     * Direction of the request in flight; the success callback reads it to pick the animation, and
     * each callback resets it to 0 except when a child is missing.
     */
    private int dir;

    /**
     * Server timestamps of days reached by swiping, the bottom element being the day the sequence
     * started from. Example: starting on T0 and swiping to older days gives [T0, T1, T2]; swiping
     * back pops to [T0, T1] and then [T0]. It becomes null when a response does not match what it
     * expects.
     */
    private Stack<Long> record;

    /**
     * Timestamp of the newest day written to the cache; a response replaces the cache only if it
     * is not older than this.
     */
    private long timestamp;

    /**
     * Feeds of the day on screen; pushed to the visible child in onStart and saved with the
     * instance state.
     */
    private ArrayList<Feed> dataCollection;

    /**
     * Stores the column in the arguments under "column", the key onCreate reads back.
     */
    public static FiveMinutesFragmentContainer newInstance(FeedColumnStatusWrapper column) {
        FiveMinutesFragmentContainer fmf = new FiveMinutesFragmentContainer();
        Bundle args = new Bundle();
        args.putParcelable("column", column);
        fmf.setArguments(args);
        return fmf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so after recreation both the column and the day
        // being viewed come from the last onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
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
        // With no saved day the reader starts from the current time.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mToday = Calendar.getInstance();
        // Starts empty; lazyLoadDataOnce or the first successful load fills it.
        record = new Stack<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending feed request and detaches the listener so the children no longer
        // call back into this container.
        cancelRequest();
        for (FiveMinutesFragment fragment : fiveFras) {
            fragment.setRequestListener(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every view creation and unregistered in onDestroyView, keeping the pair
        // balanced even though the root view is reused.
        EventCenter.getEventBus().register(this);
        mInited = true;
        // main survives onDestroyView, so a later onCreateView keeps the existing children and
        // data and only runs the saved-state restore and lazy loading.
        if (main == null) {
            main = inflater.inflate(R.layout.fragment_fiveminutes_container, container, false);
            initView();
            initData();
        }

        // Feeds from saved state are used only when the recycler cache produced nothing.
        onRestoreCacheData(savedInstanceState);

        lazyLoadDataOnce();
        return main;
    }

    private void initView() {
        // Empties the container view before fresh children are added.
        View v = main.findViewById(R.id.five_min_container);
        if (v != null && v instanceof ViewGroup) {
            ((ViewGroup) v).removeAllViews();
        }

        childManager = getChildFragmentManager();

        // Child fragments the framework restored after recreation are removed in the same
        // transaction, so the container holds only the two created below.
        transaction = childManager.beginTransaction();
        List<Fragment> restored = childManager.getFragments();
        if (restored != null) {
            for (Fragment old : restored) {
                if (old != null) {
                    transaction.remove(old);
                }
            }
        }
        // Both children are created up front and the first is added hidden. Menu visibility and
        // the user-visible hint mark which one counts as shown, because getShowFragment and
        // getHideFragment choose by that hint.
        fiveFras = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            FiveMinutesFragment fragment = FiveMinutesFragment.newInstance(mColumnId);
            transaction.add(R.id.five_min_container, fragment);
            if (i == 0) {
                transaction.hide(fragment);
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            fragment.setRequestListener(mRequestListener);
            fiveFras.add(fragment);
        }

        // The last child becomes the visible one.
        FiveMinutesFragment f = fiveFras.get(fiveFras.size() - 1);
        f.setMenuVisibility(true);
        f.setUserVisibleHint(true);
        // Committing even after state is saved and executing pending transactions at once attaches
        // the children before initData sends them data.
        transaction.commitAllowingStateLoss();
        transaction = null;
        childManager.executePendingTransactions();
    }

    private void initData() {
        // Restores the last cached day for this column before any network request.
        Context context = getContext();
        if (context != null) {
            FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);
            List<Feed> feedList = null;
            if (recycler != null) {
                feedList = recycler.get(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId);
                recycler.release();
            }
            // Only a non-empty ArrayList is accepted, since dataCollection and the saved-state
            // bundle both need that type.
            if (feedList != null && !feedList.isEmpty() && feedList instanceof ArrayList) {
                dataCollection = (ArrayList<Feed>) feedList;
                // A stored timestamp of 0 means none was saved, so mCalendar keeps its restored or
                // current value.
                timestamp = context.getSharedPreferences(CALENDAR_SHARE_PREF, Context.MODE_PRIVATE).getLong(CALENDAR_SHARE_PREF_KEY, 0);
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

    @Override
    public void onStart() {
        super.onStart();
        // Pushes the feeds to the visible child on every start, so a child whose view was rebuilt
        // shows its content again.
        if (dataCollection != null && !dataCollection.isEmpty()) {
            FiveMinutesFragment fragment = getShowFragment();
            if (fragment != null) {
                fragment.refreshData(dataCollection);
                fragment.setDateTime(mCalendar.getTimeInMillis());
            }
        }
    }

    /**
     * Runs on each onCreateView with that call's saved state, after initData has had its chance to
     * fill dataCollection.
     */
    protected void onRestoreCacheData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<Feed> feeds = savedInstanceState.getParcelableArrayList(SAVE_STATE_KEY_FEED_LIST);
            if (feeds != null && !feeds.isEmpty()) {
                if (dataCollection == null || dataCollection.isEmpty()) {
                    dataCollection = feeds;
                    FiveMinutesFragment fragment = getShowFragment();
                    if (fragment != null) {
                        fragment.refreshData(dataCollection);
                        fragment.setDateTime(mCalendar.getTimeInMillis());
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the column and day under the keys onCreate reads, and the feeds only when there
        // are any.
        super.onSaveInstanceState(outState);
        outState.putParcelable("column", mColumn);
        outState.putSerializable("calendar", mCalendar);
        if (dataCollection != null && !dataCollection.isEmpty()) {
            outState.putParcelableArrayList(SAVE_STATE_KEY_FEED_LIST, dataCollection);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters what onCreateView registered.
        EventCenter.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before or after onCreateView; lazyLoadDataOnce checks mInited, so
        // either order leads to a single load.
        if (isVisibleToUser) {
            lazyLoadDataOnce();
        }
    }

    private void lazyLoadDataOnce() {
        // Runs once, and only after the view exists and the fragment is visible.
        if (mInited && getUserVisibleHint() && !hasLazyLoad) {
            hasLazyLoad = true;
            FiveMinutesFragment fragment = getShowFragment();
            if (fragment != null) {
                // The loading state is shown only when there is nothing cached to display.
                if (dataCollection == null || dataCollection.isEmpty()) {
                    fragment.onLoading();
                }
            }

            // isValidDate is false when the shown day is not before today by the field comparison
            // in isGreatOrEqualsToday; then today's feeds are fetched with direction 0, which
            // refreshes in place and restarts record. Otherwise no request is sent and the cached
            // earlier day becomes the base of record.
            boolean isToday = isValidDate(mCalendar);
            if (!isToday) {
                requestData((Calendar) mToday.clone(), 0);
            } else {
                if (record == null || record.isEmpty()) {
                    record = new Stack<Long>();
                    record.push(mCalendar.getTimeInMillis());
                }
            }

        }
    }

    /**
     * Returns the first child whose user-visible hint is true, or null while the children do not
     * exist yet.
     */
    private FiveMinutesFragment getShowFragment() {
        if (fiveFras != null && !fiveFras.isEmpty()) {
            Iterator<FiveMinutesFragment> iterator = fiveFras.iterator();
            while (iterator.hasNext()) {
                FiveMinutesFragment fragment = iterator.next();
                if (fragment.getUserVisibleHint()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child whose hint is false; with two children and one visible, that is the
     * other child.
     */
    private FiveMinutesFragment getHideFragment() {
        if (fiveFras != null && !fiveFras.isEmpty()) {
            Iterator<FiveMinutesFragment> iterator = fiveFras.iterator();
            while (iterator.hasNext()) {
                FiveMinutesFragment fragment = iterator.next();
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
     * Moves to the later neighbour day. When record has more than one entry and its top is the day
     * on screen, that entry is popped and the request goes for the new top: [T0, T1] on T1 pops to
     * [T0] and requests T0 with QUERY_PREVIOUS. On T0 with [T0] the bottom matches and nothing is
     * requested. With an empty or null record, the next calendar day is requested with direction
     * 0.
     */
    private void queryPreviousDay() {
        FiveMinutesFragment fragment = getHideFragment();
        if (fragment != null) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, 1);
            // When isValidDate refuses, it also ends the visible child's refresh and no request is
            // sent.
            if (this.isValidDate(tmp)) {
                int dir = QUERY_PREVIOUS;
                if (record != null && !record.isEmpty()){
                    if (isRecordBottomIsCurrentFragment()){
                        record.pop();
                    }
                    if (isRecordTopIsCurrentFragment()){
                        return;
                    }
                    tmp.setTimeInMillis(record.peek());
                } else {
                    dir = 0;
                }
                this.requestData(tmp, dir);
            }
            // Logged whenever a hidden child exists and the method did not return early, including
            // when no request was sent.
            TBSUserTracker.clickButton("Page_Headline", "PageTurn", "date=" + DateFormat.format("yyyyMMdd", tmp), "mode=slide");
        }
    }

    /**
     * Compares the bottom element (firstElement) of record with the day on screen; the Long
     * unboxes, so values are compared, not references. It also ends the visible child's refresh
     * indicator whatever the result.
     */
    private boolean isRecordTopIsCurrentFragment() {
        boolean isCurrent = false;
        if (record != null && !record.isEmpty()) {
            if (mCalendar != null) {
                if (record.firstElement() == mCalendar.getTimeInMillis()) {
                    isCurrent = true;
                }
            }
        }
        FiveMinutesFragment f = getShowFragment();
        if (f != null) {
            f.onRefreshComplete();
        }
        return isCurrent;
    }

    /**
     * Compares the top element (lastElement) with the day on screen and needs at least two
     * entries, so the base day is never popped.
     */
    private boolean isRecordBottomIsCurrentFragment() {
        return record != null && record.size() > 1 && mCalendar != null && record.lastElement() == mCalendar.getTimeInMillis();
    }

    /**
     * Moves one calendar day earlier. The direction is QUERY_NEXT when record has entries, so the
     * result gets pushed; otherwise it is 0, which starts record over from the loaded day.
     */
    private void queryNextDay() {
        FiveMinutesFragment fragment = getHideFragment();
        if (fragment != null) {
            Calendar tmp = (Calendar) mCalendar.clone();
            tmp.add(Calendar.DAY_OF_YEAR, -1);
            int dir = QUERY_NEXT;
            if (record == null || record.isEmpty()){
                dir = 0;
            }
            this.requestData(tmp, dir);
            TBSUserTracker.clickButton("Page_Headline", "PageTurn", "date=" + DateFormat.format("yyyyMMdd", tmp), "mode=slide");
        }
    }

    /**
     * Set on each child in initView and cleared in onDestroy; children call it for swipes and
     * reloads.
     */
    private FiveMinutesFragment.RequestListener mRequestListener = new FiveMinutesFragment.RequestListener() {
        @Override
        public void queryPrevious() {
            queryPreviousDay();
        }

        @Override
        public void queryNext() {
            queryNextDay();
        }

        @Override
        public void reLoad() {
            // Refetches the shown day with direction 0, so the visible child refreshes in place
            // and record restarts from that day.
            requestData((Calendar) mCalendar.clone(), 0);
        }
    };

    /**
     * Returns true when isGreatOrEqualsToday is false; on a false result it also stops the visible
     * child's refresh, so a refused swipe does not leave the indicator running.
     */
    private boolean isValidDate(Calendar calendar) {
        boolean isToday = !isGreatOrEqualsToday(calendar);
        if (!isToday) {
            FiveMinutesFragment f = getShowFragment();
            if (f != null) {
                f.onRefreshComplete();
            }
        }
        return isToday;
    }

    /**
     * The argument only has to be non-null. The result compares mCalendar's year, month and day of
     * month with mToday's, each by >=, and is false when either calendar is null.
     */
    private boolean isGreatOrEqualsToday(Calendar calendar) {
        boolean isToday = false;
        if (calendar != null && mToday != null) {
            if ((mCalendar.get(Calendar.YEAR) >= mToday.get(Calendar.YEAR))
                    && (mCalendar.get(Calendar.MONTH) >= mToday.get(Calendar.MONTH))
                    && (mCalendar.get(Calendar.DAY_OF_MONTH) >= mToday.get(Calendar.DAY_OF_MONTH))) {
                isToday = true;
            } else {
                isToday = false;
            }
        }
        return isToday;
    }

    /**
     * Nothing is cancelled if no request was ever made, since the service is created lazily.
     */
    private void cancelRequest() {
        if (fiveMinuteService != null) {
            ApiService.cancel(fiveMinuteService);
        }
    }

    /**
     * Fills the off-screen child with the new day, scrolled to the top, then swaps the visible
     * hints so getShowFragment and getHideFragment trade roles before the hide/show transaction
     * animates. enter and popEnter apply to the child being shown, exit and popExit to the one
     * being hidden.
     */
    private void startAnimation(FiveMinutesFragment show, FiveMinutesFragment hide, FiveMinutesFeedResp data, int enter,
                                int exit, int popEnter, int popExit) {
        hide.onRefreshComplete();
        hide.scrollToZero();
        hide.refreshData(data.feeds);
        hide.setDateTime(data.timestamp);
        hide.setMenuVisibility(true);
        hide.setUserVisibleHint(true);
        show.setMenuVisibility(false);
        show.setUserVisibleHint(false);
        transaction = childManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.hide(show).show(hide).commitAllowingStateLoss();
        transaction = null;
        // Runs the transaction at once so the swap is complete when this method returns.
        childManager.executePendingTransactions();
    }

    /**
     * Sends one request for the calendar's day as an eight-digit year-month-day string. It is
     * skipped while another request is in flight or when the calendar is null, and the direction
     * is kept both in dir and in the callback's internalDir.
     */
    private void requestData(final Calendar calendar, final int internalDir) {
        if (!isRefreshing && calendar != null) {
            if (fiveMinuteService == null) {
                fiveMinuteService = ApiService.create(IFiveMinuteService.class);
            }
            dir = internalDir;
            isRefreshing = true;

            fiveMinuteService.getFiveMinutesData(DateFormat.format("yyyyMMdd", calendar).toString(), new ANCallback<FiveMinutesFeedResp>() {
                @Override
                public void onSuccess(ANResponse orgData, ANRequest annotation, final FiveMinutesFeedResp data) {
                    isRefreshing = false;
                    // A response with one feed or fewer counts as no data: only the refresh
                    // indicator is stopped, and mCalendar, record and the cache are left alone.
                    if (data != null && data.feeds != null && data.feeds.size() > 1) {
                        mCalendar.setTimeInMillis(data.timestamp);

                        // Keeps record in step with the direction this call was made with.
                        switch (internalDir) {
                            case QUERY_PREVIOUS:
                                if (record == null || record.isEmpty()){
                                    Log.e("tag", "five_min_record_error");
                                    break;
                                }
                                // queryPreviousDay already popped the page being left, so the day
                                // just loaded is on top and stays there. Example: [T0, T1, T2] on T2
                                // becomes [T0, T1] once T1 arrives. A mismatch drops the whole
                                // stack, and later swipes fall back to dir 0, which rebuilds it.
                                if (record.peek() != data.timestamp){
                                    record = null;
                                    Log.e("tag", "five_min_record_query_previous_error");
                                }
                                break;
                            case QUERY_NEXT:
                                // A next step with no record drops it, so later swipes fall back
                                // to direction 0.
                                if (record == null || record.isEmpty()){
                                    record = null;
                                    Log.e("tag", "five_min_record_error");
                                    break;
                                }
                                // Pushes the newly loaded older day; a response equal to the
                                // current top is not pushed twice.
                                if (record.peek() != data.timestamp){
                                    record.push(data.timestamp);
                                } else {
                                    Log.e("tag", "five_min_record_query_next_error");
                                }
                                break;
                            default:
                                // Direction 0 starts a new record based on the loaded day.
                                record = new Stack<Long>();
                                record.push(data.timestamp);
                                break;
                        }

                        Context context = getContext();
                        // Only a day not older than the cached one replaces the cache, so stepping
                        // back to older days keeps the newest day for the next launch. commit
                        // writes the timestamp synchronously, while the feeds are saved
                        // asynchronously under the column key.
                        if (data.feeds.size() > 1 && context != null && data.timestamp >= timestamp) {
                            timestamp = data.timestamp;
                            SharedPreferences pref = context.getSharedPreferences(CALENDAR_SHARE_PREF, Context.MODE_PRIVATE);
                            pref.edit().putLong(CALENDAR_SHARE_PREF_KEY, timestamp).commit();
                            FirstPageRecycler recycler = FirstPageRecycler.getInstance(context);

                            recycler.saveAsynchronous(CACHE_KEY_COLUMN_ID_PREFIX + mColumnId, data.feeds, null);
                            recycler.release();
                        }
                        // dataCollection follows the day now loaded; the cast needs data.feeds to
                        // be an ArrayList.
                        dataCollection = (ArrayList<Feed>) data.feeds;

                        FiveMinutesFragment show = getShowFragment();
                        FiveMinutesFragment hide = getHideFragment();
                        // Without both children there is nothing to swap; returning here also
                        // skips the reset of dir below.
                        if (show == null || hide == null) {
                            return;
                        }
                        // Reads the field dir, set from internalDir when this request started.
                        switch (dir) {
                            case QUERY_PREVIOUS:
                                startAnimation(show, hide, data, R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show
                                        , R.anim.slide_top_bottom_4_hide, R.anim.slide_top_bottom_4_show);
                                break;
                            case QUERY_NEXT:
                                startAnimation(show, hide, data, R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show
                                        , R.anim.slide_bottom_top_4_hide, R.anim.slide_bottom_top_4_show);
                                break;
                            default:
                                // Direction 0 refreshes the visible child in place, with no
                                // animation.
                                show = getShowFragment();
                                show.refreshData(data.feeds);
                                show.setDateTime(data.timestamp);
                                show.onRefreshComplete();
                                break;
                        }
                    } else {
                        FiveMinutesFragment f = getShowFragment();
                        if (f != null) {
                            f.onRefreshComplete();
                        }
                    }

                    // Cleared so the next request starts with no direction unless it sets one.
                    dir = 0;
                }

                @Override
                public void onError(ANResponse data, ANRequest annotation, int errCode) {
                    // Errors and cancellations clear the in-flight flag and stop the refresh
                    // indicator, leaving record and mCalendar unchanged so the user stays on the
                    // same day; errors also show a toast while an activity is attached.
                    isRefreshing = false;
                    FiveMinutesFragment f = getShowFragment();
                    if (f != null) {
                        f.onRefreshComplete();
                    }
                    dir = 0;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {
                    isRefreshing = false;
                    FiveMinutesFragment f = getShowFragment();
                    if (f != null) {
                        f.onRefreshComplete();
                    }
                    dir = 0;
                }
            });
        }
    }

    /**
     * 收藏
     **/
    public void onEventMainThread(FavoriteFeedEvent event) {
        // Delivered by the event bus registered in onCreateView. A collected feed is uncollected,
        // otherwise it is collected; the local flag only changes later, when the matching callback
        // succeeds.
        Feed feed = event.feed;
        int position = event.position;
        if (feed != null && feed.interact != null) {
            if (feed.interact.collected) {
                FiveMinCollection.unCollect(feed, new FiveMinDeletecontentANCallback(this, feed, position));
            } else {
                FiveMinCollection.collect(feed, new FiveMinCollectContentANCallback(this, feed, position));
            }
        }
    }

    /**
     * Applies a confirmed collect state to the feed, creating its interact data if missing, and
     * passes the position on so the visible child can update that row.
     */
    public void updateCollectionFeed(Feed feed, boolean isCollected, int position) {
        if (feed != null) {
            if (feed.interact == null) {
                feed.interact = new FeedInteract();
            }
            feed.interact.collected = isCollected;
            FiveMinutesFragment showFragment = getShowFragment();
            if (showFragment != null) {
                showFragment.updateCollectionFeed(feed, position);
            }
        }
    }

    private static class FiveMinIsUserCollectedANCallback extends IsUserCollectedANCallback {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;
        private int position = -1;

        public FiveMinIsUserCollectedANCallback(FiveMinutesFragmentContainer container, Feed feed, int pos) {
            if (container != null) {
                containerWeakReference = new WeakReference<>(container);
            }
            if (feed != null) {
                feedWeakReference = new WeakReference<>(feed);
            }
            position = pos;
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Weak references let a late network answer arrive after the container or feed is gone without
     * keeping either alive. In that case success does nothing, and error or cancel leave the state
     * as it was.
     */
    private static class FiveMinCollectContentANCallback extends CollectContentANCallback {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;
        private int position = -1;

        public FiveMinCollectContentANCallback(FiveMinutesFragmentContainer container, Feed feed, int pos) {
            if (container != null) {
                containerWeakReference = new WeakReference<>(container);
            }
            if (feed != null) {
                feedWeakReference = new WeakReference<>(feed);
            }
            position = pos;
        }

        /**
         * Marks the feed collected through the container, only while both references are still
         * live.
         */
        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
            if (containerWeakReference != null && containerWeakReference.get() != null && feedWeakReference != null && feedWeakReference.get() != null) {
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get(), true, position);
            }
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancelEx() {

        }
    }

    /**
     * Same shape as the collect callback, used for removal.
     */
    private static class FiveMinDeletecontentANCallback extends DeletecontentANCallback {
        private WeakReference<FiveMinutesFragmentContainer> containerWeakReference;
        private WeakReference<Feed> feedWeakReference;
        private int position = -1;

        public FiveMinDeletecontentANCallback(FiveMinutesFragmentContainer container, Feed feed, int pos) {
            if (container != null) {
                containerWeakReference = new WeakReference<>(container);
            }
            if (feed != null) {
                feedWeakReference = new WeakReference<>(feed);
            }
            position = pos;
        }

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, IsUserCollectedANCallbackResponse data) {
            // Marks the feed not collected, only while both references are still live.
            if (containerWeakReference != null && containerWeakReference.get() != null && feedWeakReference != null && feedWeakReference.get() != null) {
                containerWeakReference.get().updateCollectionFeed(feedWeakReference.get(), false, position);
            }
        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancel() {

        }
    }
}
