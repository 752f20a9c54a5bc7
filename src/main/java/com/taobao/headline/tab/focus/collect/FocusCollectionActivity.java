/*
 * Shows one keyword's feeds as a timeline split into time buckets, under a header with the
 * keyword's name, counts and a subscribe toggle. onCreate resolves the keyword id. initData then
 * builds the list and calls onLoadMore, which asks the service for a page of feeds and, while no
 * detail has arrived, for the keyword detail. Each page reaches respCallback, which passes the
 * last shown divider to wrapData; initTimeline and filterSection slice the page into sections and
 * buckets, and FocusAdapter appends the divider and feed rows. mLastId carries the paging
 * position, and one service object serves all requests until onDestroy cancels it.
 */
package com.taobao.headline.tab.focus.collect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.taobao.android.headline.utility.image.ImageUtil;
import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.mtop.ApiService;
import com.taobao.headline.tab.focus.collect.data.IFocusService;
import com.taobao.headline.tab.focus.collect.resp.FocusBooleanResp;
import com.taobao.headline.tab.focus.collect.resp.FocusDetailResp;
import com.taobao.headline.tab.focus.collect.resp.FocusFeed;
import com.taobao.headline.tab.focus.collect.resp.FocusListDataResp;
import com.taobao.leopard.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FocusCollectionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * -1 means no keyword id was found; requests are still sent with it in that case.
     */
    private long keywordId = -1;

    private FocusAdapter mAdapter;
    private PullToRefreshRecyclerView recyclerViewContainer;
    private RecyclerView recyclerView;


    private ImageView ivFocus;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNumContent;
    private TextView tvNumFocus;


    /**
     * Created lazily in several places, because onDestroy nulls it after cancelling.
     */
    private IFocusService service;
    /**
     * publishId of the last feed of the newest page; it stays 0 until a page arrives, which
     * selects the first request form in onLoadMore.
     */
    private long mLastId;

    /**
     * Null until a detail request succeeds; while null, every onLoadMore asks for it again and the
     * focus button does nothing.
     */
    private FocusDetailResp detailData;

    /**
     * Takes keywordId from the long extra first and falls back to the keywordId query parameter of
     * the intent's data URI, e.g. a URI ending in ?keywordId=42 gives 42. A missing or non-numeric
     * value only logs an error and leaves -1. setContentView must run before initView, and
     * initView before initData and initListener, since those use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            boolean invalidateKeywordId = false;
            keywordId = intent.getLongExtra("keywordId", -1);
            if (keywordId == -1) {
                invalidateKeywordId = true;
            }

            if (invalidateKeywordId) {
                Uri data = intent.getData();
                String keywordIdStr = data != null ? data.getQueryParameter("keywordId") : null;
                if (!TextUtils.isEmpty(keywordIdStr)) {
                    try {
                        keywordId = Long.parseLong(keywordIdStr);
                        invalidateKeywordId = false;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (invalidateKeywordId) {
                Log.e("focusCollection", "please put params like Intent.putExtra(\"keywordId\", long)" +
                        "or Url with ?keywordId=long or &keywordId=long");
            }
        }
        setContentView(R.layout.activity_focus_collection);

        initView();
        initActionBar();
        initData();
        initListener();
    }

    /**
     * Hands the shared service to ApiService.cancel and drops it, so a later onLoadMore or button
     * tap creates a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (service != null) {
            ApiService.cancel(service);
            service = null;
        }
    }

    private void initView() {
        ivFocus = (ImageView) findViewById(R.id.iv_focus);
        ivBack = (ImageView) findViewById(R.id.iv_focus_back);
        tvTitle = (TextView) findViewById(R.id.tv_focus_title);
        tvNumContent = (TextView) findViewById(R.id.tv_num_content);
        tvNumFocus = (TextView) findViewById(R.id.tv_num_focus);

        recyclerViewContainer = (PullToRefreshRecyclerView) findViewById(R.id.focus_recyclerView);
    }

    /**
     * Fills the title and the two counts from detailData; does nothing before the detail arrives.
     */
    private void setAppBar() {
        if (detailData != null) {
            tvTitle.setText(detailData.name);
            tvNumContent.setText(detailData.feedCount + "篇内容");
            tvNumFocus.setText(detailData.subScribeCount + "人聚焦");
        }
    }


    private void initActionBar() {

    }

    /**
     * Sets up the list with an adapter holding no rows yet, then starts the first page load.
     */
    private void initData() {

        if (service == null) {
            service = ApiService.create(IFocusService.class);
        }

        recyclerViewContainer.setDisableFooterStateChange(true);
        recyclerViewContainer.setDisableFooterResetChange(true);

        recyclerView = recyclerViewContainer.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new FocusAdapter(null);
        recyclerViewContainer.setAdapter(mAdapter);

        // Requests are asynchronous, so the list stays empty until respCallback runs.
        onLoadMore();

    }

    /**
     * Converts a response page into rows, continuing from lastItemData, the last divider already
     * shown. Its timestamp (the top of its bucket), section and bucket index become the starting
     * point, so new feeds keep filling that same bucket. On the first page the response's own
     * timestamp is the cursor, with the first section and index 0. Returns null for an empty page.
     */
    private List<FocusItemData> wrapData(FocusItemData lastItemData, FocusListDataResp data) {
        if (data == null || data.feeds == null || data.feeds.isEmpty()) {
            return null;
        }

        Section section = Section.FROM_0_TO_1;
        int index = 0;
        long timeCursor;
        if (lastItemData != null) {//加载过数据
            timeCursor = lastItemData.timestamp;
            section = lastItemData.section;
            index = lastItemData.sectionIndex;
        } else {
            timeCursor = data.timestamp;
        }

        List<FocusItemData> timeline = initTimeline(data.feeds, timeCursor, section, index);

        // Resuming at the top of the last shown bucket makes initTimeline emit that bucket's
        // divider again. Dropping a first divider whose label matches the last one, ignoring case,
        // keeps the heading from showing twice, e.g. two "1小时前" rows in a row.
        if (lastItemData != null) {
            if (lastItemData.type == FocusItemData.TIME_DIVIDER && !TextUtils.isEmpty(lastItemData.timeDivider)
                    && timeline != null && !timeline.isEmpty()) {
                FocusItemData first = timeline.get(0);
                if (first.type == FocusItemData.TIME_DIVIDER && lastItemData.timeDivider.equalsIgnoreCase(first.timeDivider)) {
                    timeline.remove(0);
                }
            }
        }

        return timeline;
    }

    //section:毫秒
    private enum Section {
        /**
         * Each section is a run of sectionCount buckets of step milliseconds, walked backwards in
         * time. FROM_0_TO_1 is one one-hour bucket and FROM_1_TO_11 is five two-hour buckets
         * covering the next ten hours. GREATER_THAN_11 uses one-day buckets, 37230 of them, so it
         * reaches 37230 days back from its start.
         */
        FROM_0_TO_1(Section.F_0_T_1, Section.ONE_HOUR_STEP, 1),
        FROM_1_TO_11(Section.F_1_T_11, Section.TWO_HOUR_STEP, 5),
        GREATER_THAN_11(Section.GT_11, Section.ONE_DAY_STEP, 37230);

        /**
         * These ids are what getTimeDivider and initTimeline switch on.
         */
        public static final int F_0_T_1 = 1;
        public static final int F_1_T_11 = 2;
        public static final int GT_11 = 3;

        /**
         * ONE_DAY_STEP, 86,400,000, still fits an int; its products with bucket counts need long
         * math, see filterSection.
         */
        public static final int ONE_HOUR_STEP = 60 * 60 * 1000;
        public static final int TWO_HOUR_STEP = 60 * 60 * 2 * 1000;
        public static final int ONE_DAY_STEP = 60 * 60 * 24 * 1000;
        public final int id;
        public final int step;//每个分组步长

        //控制每个分组的数量
        public final int sectionCount;

        Section(int id, int step, int sectionCount) {
            this.id = id;
            this.step = step;
            this.sectionCount = sectionCount;
        }
    }

    /**
     * Result of one filterSection call: where the section ends and the index of the first feed not
     * yet placed, both handed to the next section by initTimeline.
     */
    private class FilterReturn {
        public long endCursor;
        public int index;

        public FilterReturn(long endCursor, int index) {
            this.endCursor = endCursor;
            this.index = index;
        }
    }

    /**
     * Walks one section bucket by bucket from timeCursor downwards, starting at bucket
     * sectionIndex, and places the feeds of list from startIndex on, treating the list as sorted
     * newest first. Returns the section's lower edge and the first unplaced index. A null section,
     * result or list, or an empty list, returns the inputs unchanged.
     */
    private FilterReturn filterSection(SimpleDateFormat sdf, long timeCursor, Section section, int sectionIndex,
                                       List<FocusItemData> result,
                                       List<FocusFeed> list, int startIndex) {
        if (section == null || result == null || list == null || list.isEmpty()) {
            return new FilterReturn(timeCursor, startIndex);
        }
        final long startCursor = timeCursor;
        // The min clamp keeps get in range when earlier sections placed every feed (startIndex
        // equals size); the index < length test then ends the loop at once.
        FocusFeed feed = list.get(Math.min(startIndex, list.size() - 1));
        // Lower edge of the section is the start minus step times the buckets left, e.g.
        // FROM_1_TO_11 from T at index 0 gives T minus 5 × 2 hours, T minus 10 hours. The 1L makes
        // the product long, so 86,400,000 × 37230 for the day section does not overflow int.
        long endCursor = startCursor - (section.step * 1L * (section.sectionCount - sectionIndex));

        int index = startIndex;
        int length = list.size();

        // Ends once the current feed is older than the section or the list runs out. It always
        // terminates: after at most sectionCount minus the starting index passes, timeCursor
        // reaches endCursor, and any feed that entered the loop is at or above it.
        while (feed.validTimestamp >= endCursor && index < length) {
            long feedTime = feed.validTimestamp;
            timeCursor -= 1L * section.step;
            // Example: FROM_0_TO_1 from T sets timeCursor to T minus 1 hour on the first pass; a
            // feed at T minus 20 minutes is inside, so a divider stamped T goes in, then every
            // feed down to T minus 1 hour.
            if (feedTime >= timeCursor) {
                // The divider's timestamp is the bucket's upper edge, so a later page resumed from
                // it restarts at the top of this same bucket. Its label comes from the bucket's
                // first feed.
                FocusItemData item = new FocusItemData(FocusItemData.TIME_DIVIDER, timeCursor + section.step,
                        getTimeDivider(sdf, feed.validTimestamp, section, sectionIndex), sectionIndex, section);
                result.add(item);

                for (; index < length; ++index) {
                    feed = list.get(index);
                    // The feed that breaks out stays as feed and index for the next pass or
                    // section, so it is never skipped.
                    if (feed.validTimestamp < timeCursor) {//摆到下一个区
                        ++sectionIndex;
                        break;
                    }
                    item = new FocusItemData(FocusItemData.FEED, feed);
                    result.add(item);
                }
            } else {
                // An empty bucket adds no divider but still advances the index, so later hour
                // labels stay tied to their own bucket.
                ++sectionIndex;
            }
        }
        // endCursor, not timeCursor, is returned, so the next section starts at this section's
        // full lower edge even when feeds ran out early.
        return new FilterReturn(endCursor, index);
    }


    /**
     * FROM_0_TO_1 always gets "最新聚焦". FROM_1_TO_11 gets sectionIndex × 2 + 1 hours, e.g. index 0
     * gives "1小时前" and index 4 gives "9小时前". The day section formats the feed's own timestamp with
     * sdf as yyyy-MM-dd. An unknown id yields an empty label.
     */
    private String getTimeDivider(SimpleDateFormat sdf, long timestamp, Section section, int sectionIndex) {
        String timeLine = "";
        switch (section.id) {
            case Section.F_0_T_1:
                timeLine = "最新聚焦";
                break;
            case Section.F_1_T_11:
                int hour = sectionIndex * 2 + 1;
                timeLine = hour + "小时前";
                break;
            case Section.GT_11:
                timeLine = sdf.format(Long.valueOf(timestamp));
                break;
            default://ignore
                break;
        }
        return timeLine;
    }

    /**
     * Runs the section the cursor is in and every later one: the cases have no break, so entering
     * at FROM_0_TO_1 falls through all three, while a page resumed at GREATER_THAN_11 runs only
     * that one. The given sectionIndex applies only to the first section run. Later ones start at
     * bucket 0, from the previous section's end cursor and its first unplaced feed. One
     * SimpleDateFormat serves the whole call.
     */
    private List<FocusItemData> initTimeline(List<FocusFeed> data, long timestamp, Section section, int sectionIndex) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<FocusItemData> result = new ArrayList<>();
        FilterReturn filterReturn = null;
        long timeCursor = timestamp;
        int index = sectionIndex;
        int startIndex = 0;
        switch (section.id) {
            case Section.F_0_T_1:
                filterReturn = filterSection(sdf, timeCursor, Section.FROM_0_TO_1, index, result, data, startIndex);
            case Section.F_1_T_11:
                if (filterReturn != null) {
                    index = 0;
                    startIndex = filterReturn.index;
                    timeCursor = filterReturn.endCursor;
                }
                filterReturn = filterSection(sdf, timeCursor, Section.FROM_1_TO_11, index, result, data, startIndex);
            case Section.GT_11:
                if (filterReturn != null) {
                    index = 0;
                    startIndex = filterReturn.index;
                    timeCursor = filterReturn.endCursor;
                }
                // Moves the cursor to 23:59:59.999 of its day in the default time zone, so each
                // one-day bucket spans one calendar day and all its feeds share the date in its
                // label.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeCursor);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                timeCursor = calendar.getTimeInMillis();
                filterSection(sdf, timeCursor, Section.GREATER_THAN_11, index, result, data, startIndex);
            default://ignore
                break;
        }
        return result;
    }


    /**
     * One list row. Divider rows carry the label, the bucket's upper-edge timestamp, its section
     * and its bucket index, which respCallback and wrapData read to resume. Feed rows carry only
     * the feed, keeping the default section, index 0 and timestamp 0.
     */
    private static class FocusItemData {
        /**
         * These values double as RecyclerView view types in FocusAdapter.
         */
        public static final int TIME_DIVIDER = 1;
        public static final int FEED = 2;
        public Section section = Section.FROM_0_TO_1;
        public int type;
        public String timeDivider;
        public int sectionIndex;
        public FocusFeed feed;
        public long timestamp;

        public FocusItemData(int type, long timestamp, String timeDivider, int sectionIndex, Section section) {
            this.type = type;
            this.timeDivider = timeDivider;
            this.sectionIndex = sectionIndex;
            this.timestamp = timestamp;
            this.section = section;
        }

        public FocusItemData(int type, FocusFeed feed) {
            this.type = type;
            this.feed = feed;
        }
    }

    /**
     * Handles each feed page. A non-empty page moves mLastId to its last feed's publishId, then
     * the rows are scanned backwards for the newest divider to resume from. When no row is a
     * divider, the loop leaves lastData at the first row. Every outcome, including error and
     * cancel, ends the refresh state through onLoadComplete.
     */
    private IANCallback<FocusListDataResp> respCallback = new IANCallback<FocusListDataResp>() {
        @Override
        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusListDataResp focusListDataResp) {
            if (focusListDataResp != null && focusListDataResp.feeds != null && !focusListDataResp.feeds.isEmpty()) {
                mLastId = focusListDataResp.feeds.get(focusListDataResp.feeds.size() - 1).publishId;

                FocusItemData lastData = null;
                List<FocusItemData> mData = mAdapter.getData();
                if (mData != null && !mData.isEmpty()) {
                    for (int i = mData.size() - 1; i >= 0; --i) {
                        lastData = mData.get(i);
                        if (lastData.type == FocusItemData.TIME_DIVIDER) {
                            break;
                        }
                    }
                }

                List<FocusItemData> list = wrapData(lastData, focusListDataResp);
                mAdapter.appendData(list);
            }

            onLoadComplete();
        }

        @Override
        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

            Log.e("tag", "getList--onError");
            onLoadComplete();
        }

        @Override
        public void onCancel() {
            Log.e("tag", "getList--onError");
            onLoadComplete();
        }
    };

    /**
     * Asks for a page with 3 and mLastId once mLastId is positive, otherwise with 1 and mLastId
     * still 0. While detailData is null it also requests the detail. On success it stores the
     * detail, sets the button state and fills the header. Failures only log and leave detailData
     * null, so the next call asks again.
     */
    private void onLoadMore() {
        if (service == null) {
            service = ApiService.create(IFocusService.class);
        }
        if (mLastId > 0) {
            service.getKeywordList(3, mLastId, keywordId, respCallback);
        } else {
            service.getKeywordList(1, mLastId, keywordId, respCallback);
        }

        if (detailData == null) {
            service.getKeywordDetail(keywordId, new IANCallback<FocusDetailResp>() {
                @Override
                public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusDetailResp focusDetailResp) {
                    if (focusDetailResp != null) {
                        detailData = focusDetailResp;
                        updateSubscribeStatus(detailData.subScribed);
                        setAppBar();
                    }
                }

                @Override
                public void onError(ANResponse anResponse, ANRequest anRequest, int i) {
                    Log.e("tag", "getDetail--onError");

                }

                @Override
                public void onCancel() {
                    Log.e("tag", "getDetail--onCancel");

                }
            });
        }


    }

    /**
     * Records the flag on detailData and shows it on the button: selected with the check icon when
     * subscribed, unselected with the plus icon otherwise. Ignored before the detail loads.
     */
    private void updateSubscribeStatus(boolean subscribe) {
        if (detailData != null) {
            detailData.subScribed = subscribe;
            if (subscribe) {
                ivFocus.setSelected(true);
                ivFocus.setImageResource(R.drawable.icon_ok_white);
            } else {
                ivFocus.setSelected(false);
                ivFocus.setImageResource(R.drawable.icon_plus_white);
            }
        }
    }

    /**
     * Wires paging and the two buttons. The focus button sends unsubscribe or subscribe for
     * detailData.keyId depending on the current flag. It changes the icon only when the reply's
     * result is true; errors and cancels leave the state as it was.
     */
    private void initListener() {
        recyclerViewContainer.setOnLastItemVisibleListener(this);
        recyclerViewContainer.setOnRefreshListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (service == null) {
                    service = ApiService.create(IFocusService.class);
                }

                if (detailData == null) {
                    return;
                }

                if (detailData.subScribed) {
                    service.unSubscribeKeyword(detailData.keyId, new IANCallback<FocusBooleanResp>() {
                        @Override
                        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusBooleanResp focusBooleanResp) {
                            if (focusBooleanResp != null && focusBooleanResp.result) {
                                updateSubscribeStatus(false);
                            }
                        }

                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    service.subscribeKeyword(detailData.keyId, new IANCallback<FocusBooleanResp>() {
                        @Override
                        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusBooleanResp focusBooleanResp) {
                            if (focusBooleanResp != null && focusBooleanResp.result) {
                                updateSubscribeStatus(true);
                            }
                        }

                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Ends the refreshing state of the list container after each feed request, whether it
     * succeeded or not.
     */
    protected void onLoadComplete() {
        if (recyclerViewContainer != null) {
            recyclerViewContainer.onRefreshComplete();
        }
    }

    /**
     * Pull-down does nothing; only pull-up loads more.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Loads the next page from the saved mLastId.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        this.onLoadMore();
    }

    /**
     * When the end of the list shows and no load is running, shows the footer's loading view and
     * scrolls to the last row; this handler sends no request itself.
     */
    @Override
    public void onLastItemVisible() {
        if (!recyclerViewContainer.isRefreshing()) {
            recyclerViewContainer.getFooterLoadingView().setVisibility(View.VISIBLE);
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }


    /**
     * Keeps the rows in display order. The list is created on the first appendData, so before that
     * getData returns null and getItemCount returns 0.
     */
    private static class FocusAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<FocusItemData> mData;

        public FocusAdapter(List<FocusItemData> data) {
            this.mData = data;
        }

        public List<FocusItemData> getData() {
            return mData;
        }

        /**
         * Adds rows at the end and redraws the whole list; null or empty input returns false
         * without notifying.
         */
        public boolean appendData(List<FocusItemData> data) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            if (data == null || data.isEmpty()) {
                return false;
            }
            mData.addAll(data);
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position).type;
        }

        /**
         * FEED rows get the card layout; any other type, including TIME_DIVIDER, gets the timeline
         * layout.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder;
            View itemView;
            switch (viewType) {
                case FocusItemData.FEED:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_card, parent, false);
                    viewHolder = new FocusHolder(itemView);
                    break;
                default:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_timeline, parent, false);
                    viewHolder = new FocusHeaderHolder(itemView);
                    break;
            }
            return viewHolder;
        }

        /**
         * Any exception thrown while binding is printed and swallowed, so one bad row does not
         * crash the list.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            try {
                holder.onBindViewHolder(holder, position, mData.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }


    /**
     * Lets the adapter bind every row through one call, passing the row's position and data.
     */
    private static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindViewHolder(BaseViewHolder holder, int position, FocusItemData data);
    }

    private static class FocusHeaderHolder extends BaseViewHolder {
        public View lineAbove;
        public View lineBelow;
        public View circle;
        public TextView tvFocusTime;

        public FocusHeaderHolder(View itemView) {
            super(itemView);
            lineAbove = itemView.findViewById(R.id.v_line_above);
            lineBelow = itemView.findViewById(R.id.v_line_below);
            circle = itemView.findViewById(R.id.v_focus_circle);
            tvFocusTime = (TextView) itemView.findViewById(R.id.tv_focus_time);
        }

        /**
         * Only the row at position 0 gets the highlight drawables. 0xDADADA has a zero alpha byte,
         * so the line above that row is fully transparent, while other rows use the opaque
         * 0xFFDADADA. A missing label shows as empty text.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, FocusItemData data) {
            if (position == 0) {
                //高亮
                lineAbove.setBackgroundColor(0xDADADA);
                circle.setBackgroundResource(R.drawable.bg_highlight_focus_timeline_circle);
                tvFocusTime.setBackgroundResource(R.drawable.bg_highlight_focus);
                if (data != null && !TextUtils.isEmpty(data.timeDivider)) {
                    tvFocusTime.setText(data.timeDivider);
                } else {
                    tvFocusTime.setText("");
                }
            } else {
                //普通
                lineAbove.setBackgroundColor(0xFFDADADA);
                circle.setBackgroundResource(R.drawable.bg_normal_focus_timeline_circle);
                tvFocusTime.setBackgroundResource(R.drawable.bg_normal_focus);
                if (data != null && !TextUtils.isEmpty(data.timeDivider)) {
                    tvFocusTime.setText(data.timeDivider);
                } else {
                    tvFocusTime.setText("");
                }
            }
        }
    }

    private static class FocusHolder extends BaseViewHolder {
        public TextView tvTitle;
        public TextView tvDes;
        public TextView tvReadNum;
        public TextView tvSource;
        public SimpleDraweeView sdvImage;//可能没图
        public View line;

        public FocusHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.v_line);
            sdvImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_focus_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_focus_title);
            tvDes = (TextView) itemView.findViewById(R.id.tv_focus_des);
            tvReadNum = (TextView) itemView.findViewById(R.id.tv_focus_read_num);
            tvSource = (TextView) itemView.findViewById(R.id.tv_focus_source);

            // One listener per holder reads the feed from the view's tag at click time, so a
            // recycled card opens whichever feed it was bound to last. It navigates only when the
            // tag is a Feed with a non-empty detailUrl, passing feedId as an extra.
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof Feed) {
                        Feed feed = (Feed) tag;
                        if (!TextUtils.isEmpty(feed.detailUrl)) {
                            Bundle extras = new Bundle();
                            extras.putLong("feedId", feed.feedId);
                            Nav.from(v.getContext()).withExtras(extras).toUri(feed.detailUrl);
                        }
                    }
                }
            };
        }

        private View.OnClickListener click;

        /**
         * Hides the image when there is no URL, otherwise loads it at Q75 quality through
         * ImageUtil. Shows the read count as viewNum + "人看过" when interact exists. The source is
         * siteName, else bizSource.name, else hidden. A null row or feed leaves the views as a
         * previous bind set them.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, FocusItemData data) {
            if (data != null && data.feed != null) {
                if (TextUtils.isEmpty(data.feed.imageUrl)) {
                    sdvImage.setVisibility(View.GONE);
                } else {
                    sdvImage.setVisibility(View.VISIBLE);
                    sdvImage.setImageURI(Uri.parse(ImageUtil.adjustImageQuality(data.feed.imageUrl, null, ImageUtil.Quality.Q75)));
                }
                tvTitle.setText(TextUtils.isEmpty(data.feed.title) ? "" : data.feed.title.trim());
                tvDes.setText(TextUtils.isEmpty(data.feed.description) ? "" : data.feed.description.trim());
                if(data.feed.interact != null){
                    this.tvReadNum.setText(data.feed.interact.viewNum + "人看过");
                }else{
                    this.tvReadNum.setText("");
                }
                if (!TextUtils.isEmpty(data.feed.siteName)) {
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(data.feed.siteName);
                } else if (data.feed.bizSource != null && !TextUtils.isEmpty(data.feed.bizSource.name)) {
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(data.feed.bizSource.name);
                } else {
                    tvSource.setVisibility(View.GONE);
                }

                itemView.setTag(data.feed);
                itemView.setOnClickListener(click);

            }
        }
    }

}
