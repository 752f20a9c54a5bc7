/*
 * Shows one keyword's feeds as a timeline grouped under time dividers, with a header showing the
 * keyword's name, counts, brief and a subscribe toggle. onCreate reads the keyword id, builds the
 * views and calls onLoadMore, which requests a page of feeds and, until one arrives, the keyword
 * detail; pulling at the list end calls onLoadMore again with the last feed's publishId as cursor.
 * wrapData and initTimeline turn each page into divider and feed rows: filterSection walks the
 * newest-first feeds through three sections (the last hour, two-hour slots up to eleven hours,
 * then calendar days), and a later page resumes in the section and slot of the last divider.
 * FocusAdapter appends those rows and picks a card or divider holder by row type. The keyword id
 * lives in a static field so the static feed holder can report it in click tracking.
 */
package com.taobao.android.headline.focus.collect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.handmark.pulltorefresh.library.PtrRecyclerView;
import com.handmark.pulltorefresh.library.base.PullToRefreshBase;
import com.handmark.pulltorefresh.library.base.PullToRefreshRecyclerView;
import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeResp;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.collect.data.IFocusService;
import com.taobao.android.headline.focus.collect.resp.FocusDetailResp;
import com.taobao.android.headline.focus.collect.resp.FocusFeed;
import com.taobao.android.headline.focus.collect.resp.FocusListDataResp;
import com.taobao.android.nav.Nav;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pull-to-refresh callbacks drive paging, but only the end pull does anything; the start pull and
 * last-item callbacks are empty.
 */
public class FocusCollectionActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener, PullToRefreshRecyclerView.OnLastItemVisibleListener {

    /**
     * Shared by all instances and read by every request and by the static FocusHolder click
     * tracking; onResume writes the instance's own value back, so after another instance of this
     * activity overwrote it, the visible one requests and reports its own keyword.
     */
    private static long keywordId = -1;
    /**
     * Per-instance copy of the keyword id, fixed at creation; used for the back-click event and to
     * restore the static field in onResume.
     */
    private long mKeywordId = -1;
    private IFocusService service;
    private PtrRecyclerView recyclerViewContainer;
    private RecyclerView recyclerView;
    private FocusAdapter mAdapter;
    /**
     * Paging cursor: 0 until the first page arrives, then the publishId of the last feed of the
     * latest non-empty page; onLoadMore picks its request form by whether it is positive.
     */
    private long mLastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            boolean error = false;
            // The extra takes priority; -1 marks it missing.
            keywordId = intent.getLongExtra("keywordId", -1);
            if (keywordId == -1) {
                error = true;
            }

            if(error){
                Uri uri = intent.getData();
                // Fallback for links: the keywordId query parameter of the intent's data URI,
                // which may be absent.
                String query = uri != null ? uri.getQueryParameter("keywordId") : null;
                if (!TextUtils.isEmpty(query)) {
                    try {
                        keywordId = Long.parseLong(query);
                        error = false;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (error) {
                // Only logs; the activity still builds its views and sends its requests with the
                // id it has.
                LogTimber.e("please put params like Intent.putExtra(\"keywordId\", long)" +
                        "or Url with ?keywordId=long or &keywordId=long");
            }
        }
        // If the intent is null, the static value left by a previous instance is kept.
        mKeywordId = keywordId;
        // Order matters: the views must be found before initData and initListener use them, and
        // initData creates the adapter before its onLoadMore can deliver rows.
        setContentView(R.layout.activity_focus_collection);
        initView();
        initActionBar();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // service is non-null once initData ran; the cancel call is made on FocusCollectionService
        // itself, not on the held instance.
        if (service != null) {
            FocusCollectionService.cancel();
            service = null;
        }
        // Logged on every destroy with this instance's keyword id, not the shared static one.
        TBSUserTracker.commitClickEvent("Page_TimeLine","Page_TimeLine_Button-Back","KeyWord_id="+mKeywordId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        keywordId = mKeywordId;
    }

    private ImageView ivFocus;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNumContent;
    private TextView tvNumFocus;

    /**
     * Looks up the header views and the pull-to-refresh container from activity_focus_collection,
     * so it must run after setContentView.
     */
    private void initView() {
        ivFocus = (ImageView) findViewById(R.id.iv_focus);
        ivBack = (ImageView) findViewById(R.id.iv_focus_back);
        tvTitle = (TextView) findViewById(R.id.tv_focus_title);
        tvNumContent = (TextView) findViewById(R.id.tv_num_content);
        tvNumFocus = (TextView) findViewById(R.id.tv_num_focus);

        recyclerViewContainer = (PtrRecyclerView) findViewById(R.id.focus_recyclerView);
    }

    /**
     * Keyword detail from the first successful detail response; null until then, which makes
     * onLoadMore keep requesting it and the subscribe button ignore clicks.
     */
    private FocusDetailResp detailData;

    /**
     * Fills title and counts from detailData and does nothing until the detail has arrived; e.g.
     * feedCount 12 shows 12篇内容.
     */
    private void setAppBar() {
        if (detailData != null) {
            tvTitle.setText(detailData.name);
            tvNumContent.setText(detailData.feedCount +"篇内容");
            tvNumFocus.setText(detailData.subScribeCount +"人聚焦");
        }
    }

    private void initActionBar() {
    }

    /**
     * Obtains the service, sets up a vertical fixed-size list with an adapter whose data starts
     * null (getItemCount reports 0), then requests the first page.
     */
    private void initData() {
        if (service == null) {
            service = FocusCollectionService.getInstance();
        }
        recyclerView = recyclerViewContainer.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new FocusAdapter(recyclerViewContainer, null);
        recyclerViewContainer.setAdapter(mAdapter);

        onLoadMore();
    }

    /**
     * Result of filterSection: endCursor is the lower time bound where the section stopped, and
     * index is the position of the first feed it did not place, which the next section starts
     * from.
     */
    private static class FilterReturn {
        public long endCursor;
        public int index;

        public FilterReturn(long endCursor, int index) {
            this.endCursor = endCursor;
            this.index = index;
        }
    }

    /**
     * Turns one response into rows. With no earlier divider the timeline starts at the response
     * timestamp in the first-hour section; otherwise it resumes from the last divider's slot top,
     * section and slot index so the new page continues the same time grid. Returns null for an
     * empty or missing response.
     */
    private List<FocusItemData> wrapData(FocusItemData lastData, FocusListDataResp dataResp) {
        List<FocusItemData> list = null;
        if (dataResp != null && dataResp.feeds != null && !dataResp.feeds.isEmpty()) {
            long timestamp = dataResp.timestamp;
            Section section = Section.FROM_0_TO_1;
            int sectionIndex = 0;
            if (lastData != null) {
                timestamp = lastData.timestamp;
                section = lastData.section;
                sectionIndex = lastData.sectionIndex;
            }

            list = initTimeline(dataResp.feeds, timestamp, section, sectionIndex);
            // When the new page's first row is a divider with the same text as the last shown one,
            // it is dropped so its feeds appear under the existing divider instead of a repeated
            // heading.
            if (lastData != null && lastData.type == FocusItemData.TIME_DIVIDER && !TextUtils.isEmpty(lastData.timeDivider)) {
                if (list != null && !list.isEmpty()) {
                    FocusItemData newItem = list.get(0);
                    if (newItem.type == FocusItemData.TIME_DIVIDER &&
                            lastData.timeDivider.equalsIgnoreCase(newItem.timeDivider)) {
                        list.remove(0);
                    }
                }
            }
        }

        return list;
    }

    // timeline sections: id, step length in milliseconds, number of steps
    private enum Section {
        /**
         * FROM_0_TO_1 spans one hour, FROM_1_TO_11 five two-hour slots (hours 1 to 11), and
         * GREATER_THAN_11 daily slots; 37230 days puts the last section's end about 102 years
         * back.
         */
        FROM_0_TO_1(Section.F_0_T_1, Section.ONE_HOUR_STEP, 1),
        FROM_1_TO_11(Section.F_1_T_11, Section.TWO_HOUR_STEP, 5),
        GREATER_THAN_11(Section.GT_11, Section.ONE_DAY_STEP, 37230);
        public static final int F_0_T_1 = 1;
        public static final int F_1_T_11 = 2;
        public static final int GT_11 = 3;
        /**
         * The steps fit in int (one day is 86,400,000 ms); their product with a slot count is
         * formed in long in filterSection.
         */
        public static final int ONE_HOUR_STEP = 60 * 60 * 1000;
        public static final int TWO_HOUR_STEP = 60 * 60 * 2 * 1000;
        public static final int ONE_DAY_STEP = 60 * 60 * 24 * 1000;

        public final int id;
        public final int step;
        public final int sectionCount;

        Section(int id, int step, int sectionCount) {
            this.id = id;
            this.step = step;
            this.sectionCount = sectionCount;
        }
    }

    /**
     * Places feeds from index start into consecutive slots of one section. newstCursor is the top
     * of the current slot and sectionIndex its number; each outer pass lowers the cursor by one
     * step, and if the current feed is at or after that new bottom, a divider is added and every
     * following feed at or after it is taken. The walk ends at the section end or when feeds run
     * out, and relies on feeds sorted by descending validTimestamp.
     */
    private FilterReturn filterSection(SimpleDateFormat sdf, long newstCursor, Section section, int sectionIndex, List<FocusItemData> result, List<FocusFeed> feeds, int start) {
        if (section != null && result != null && feeds != null && !feeds.isEmpty()) {
            long endCursor;
            // Clamping lets an earlier section that used up every feed pass start equal to the
            // size without an index error; the loop condition then stops at once.
            FocusFeed f = feeds.get(Math.min(start, feeds.size() - 1));
            // Section end counts the slots left from sectionIndex, cast to long first because
            // 86,400,000 × 37230 = 3,216,672,000,000 overflows int. Example: FROM_1_TO_11 from
            // cursor T with index 0 ends at T − 10 h.
            endCursor = newstCursor - (long) section.step * (section.sectionCount - sectionIndex);
            int count = feeds.size();

            while (f.validTimestamp >= endCursor && start < count){
                long earliestValidTimestamp = f.validTimestamp;
                newstCursor -= section.step;
                // Example: first-hour section, response time T, feeds at T − 10 min and T − 2 h:
                // the cursor drops to T − 1 h, a divider stamped T is added, the first feed is
                // taken, the second is below T − 1 h so the slot index becomes 1, and the outer
                // loop stops at endCursor T − 1 h returning index 1.
                if (earliestValidTimestamp>=newstCursor){
                    //添加一个时间节点
                    FocusItemData timeDivider = new FocusItemData(FocusItemData.TIME_DIVIDER, newstCursor+section.step, getTimeDivider(sdf, f.validTimestamp, section, sectionIndex), sectionIndex, section);
                    result.add(timeDivider);
                    //继续添加item，直到newstCursor已经不是时间节点
                    while (start < count){
                        f = feeds.get(start);
                        // The first feed older than the slot bottom stays unconsumed; the outer
                        // loop re-checks it against the next slot.
                        if (f.validTimestamp<newstCursor){
                            sectionIndex++;//下一个节点
                            break;
                        }else{//节点内的item
                            FocusItemData focusFeed = new FocusItemData(FocusItemData.FEED, f);
                            result.add(focusFeed);
                            start++;
                        }
                    }
                }else{//下一个节点
                    // Empty slot: no divider, but the slot number still advances so titles stay
                    // aligned with time.
                    sectionIndex++;
                }
            }

            return new FilterReturn(endCursor, start);
        } else {
            return new FilterReturn(newstCursor, start);
        }
    }

    /**
     * Divider text by section: fixed text for the first hour; for two-hour slots the hours-ago
     * start, so index 0 gives 1小时前 and index 4 gives 9小时前; for days the date of the slot's first
     * feed, formatted by the caller's yyyy-MM-dd formatter.
     */
    private String getTimeDivider(SimpleDateFormat sdf, long timestampInMills, Section section, int sectionIndex) {

        String title = "";
        switch (section.id) {
            case Section.F_0_T_1:
                title = "最新聚焦";
                break;
            case Section.F_1_T_11:
                title = (sectionIndex * 2 + 1) + "小时前";
                break;
            case Section.GT_11:
                title = sdf.format(timestampInMills);
                break;
        }

        return title;
    }

    /**
     * Builds rows for one page, starting in the given section and slot. A page starting in section
     * one runs all three; each later section starts at the previous one's endCursor and next feed
     * with slot index 0, while the given sectionIndex applies only to the section the page starts
     * in.
     */
    private List<FocusItemData> initTimeline(List<FocusFeed> feeds, long timestampInMills, Section section, int sectionIndex) {

        // One formatter per page, shared with getTimeDivider for day titles.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<FocusItemData> result = new ArrayList<>();
        FilterReturn ret = null;

        long timeCursor = timestampInMills;
        int index = sectionIndex;
        int start = 0;

        // cases fall through so that later sections continue where the earlier ones ended
        switch (section.id) {
            case Section.F_0_T_1:
                ret = filterSection(sdf, timeCursor, Section.FROM_0_TO_1, index, result, feeds, start);
            case Section.F_1_T_11:
                if (ret != null) {
                    start = ret.index;
                    timeCursor = ret.endCursor;
                    index = 0;
                }
                ret = filterSection(sdf, timeCursor, Section.FROM_1_TO_11, index, result, feeds, start);
            case Section.GT_11:
                if (ret != null) {
                    start = ret.index;
                    timeCursor = ret.endCursor;
                    index = 0;
                }
                // Day slots follow calendar days: the cursor moves to the last millisecond of its
                // day, e.g. 14:30 becomes 23:59:59.999 of the same date, and each step then
                // reaches one day earlier.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timeCursor);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 999);
                timeCursor = cal.getTimeInMillis();
                // Last section, so its FilterReturn is not needed.
                filterSection(sdf, timeCursor, Section.GREATER_THAN_11, index, result, feeds, start);
                break;
        }
        return result;
    }

    /**
     * Brief text from the detail response, kept after the header is added.
     */
    private String brief;
    /**
     * Adds the brief as a header row of the container only when it has non-whitespace text; it
     * runs once because the detail callback acts only while detailData is null.
     */
    private void addBriefHeader(String brief, PtrRecyclerView container) {

        if (container != null && brief != null && !TextUtils.isEmpty(brief.trim())) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_brief, null);
            View tv = v.findViewById(R.id.tv_focus_collection_brief);
            if (tv != null && tv instanceof TextView) {
                ((TextView) tv).setText(brief);
            }
            container.addRefreshHeaderView(v);
        }
    }

    /**
     * One list row: a TIME_DIVIDER carries its slot top as timestamp, its title, slot index and
     * section so a later page can resume from it; a FEED carries only the feed and keeps the
     * default section.
     */
    private static class FocusItemData {
        public static final int TIME_DIVIDER = 1;
        public static final int FEED = 2;
        public int type;
        public long timestamp;
        public String timeDivider;
        public int sectionIndex;
        public FocusFeed feed;

        public Section section = Section.FROM_0_TO_1;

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
     * Requests the next feed page into respCallback; the first call (mLastId 0) uses the form
     * without a cursor, later calls pass the last publishId. The detail is requested alongside
     * each page until one detail response has been stored.
     */
    private void onLoadMore() {
        if (service == null) {
            service = FocusCollectionService.getInstance();
        }

        if(mLastId>0){
            service.getKeywordList(MTopUtil.getFocusFeedListVersion(),
                    MTopUtil.getMtopKeyApp(), MTopUtil.getUserType(), 3, mLastId, keywordId, respCallback);
        }else{
            service.getKeywordList(MTopUtil.getFocusFeedListVersion(),
                    MTopUtil.getMtopKeyApp(), MTopUtil.getUserType(), 1, mLastId, keywordId, respCallback);
        }

        if (detailData == null) {
            service.getKeywordDetail(MTopUtil.getFocusFeedDetailVersion(),
                    MTopUtil.getMtopKeyApp(), MTopUtil.getUserType(), keywordId, new IANCallback<FocusDetailResp>() {
                        @Override
                        public void onSuccess(ANResponse anResponse, ANRequest anRequest, FocusDetailResp focusDetailResp) {
                            // The detailData check also drops a second response when two detail
                            // requests overlapped, so the brief header is added once.
                            if (focusDetailResp != null && detailData == null) {
                                brief = focusDetailResp.brief;
                                addBriefHeader(brief, recyclerViewContainer);
                                detailData = focusDetailResp;
                                updateSubscribeStatus(detailData.subScribed);
                                setAppBar();
                            }
                        }

                        // A failed detail leaves detailData null, so the next onLoadMore asks
                        // again.
                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Records the state in detailData, which decides whether the next click subscribes or
     * unsubscribes, and shows the check icon when subscribed or the plus icon otherwise; does
     * nothing before the detail has loaded.
     */
    private void updateSubscribeStatus(boolean select) {
        if (detailData != null) {
            detailData.subScribed = select;
            if (select) {
                ivFocus.setSelected(true);
                ivFocus.setImageResource(R.drawable.icon_ok_white);
            } else {
                ivFocus.setSelected(false);
                ivFocus.setImageResource(R.drawable.icon_plus_white);
            }
        }

    }

    /**
     * Registers the paging and header listeners, so initView must have run.
     */
    private void initListener() {
        recyclerViewContainer.setOnLastItemVisibleListener(this);
        recyclerViewContainer.setOnRefreshListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (service == null) {
                    service = FocusCollectionService.getInstance();
                }
                // Clicks before the detail arrives are ignored, since the keyId and current state
                // come from it.
                if (detailData == null) {
                    return;
                }
                if (detailData.subScribed == false) {
                    ANCallbackEx<SubscribeResp> subscribeRespANCallbackEx = new ANCallbackEx<SubscribeResp>() {

                        @Override
                        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
                            // Only a success with result true flips the icon; errors and cancels
                            // leave the state as shown, so a repeated click sends the same request
                            // again.
                            if (data != null && data.result) {
                                updateSubscribeStatus(true);
                            }
                        }

                        @Override
                        public void onErrorEx(ANResponse data, ANRequest annotation, int code) {

                        }

                        @Override
                        public void onCancelEx() {

                        }
                    };
                    SubscribeService.get().subscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(), MTopUtil.getUserType(), detailData.keyId, subscribeRespANCallbackEx);
                    // Tracked as state=2 right after sending, before the outcome is known.
                    TBSUserTracker.commitClickEvent("Page_TimeLine","Page_TimeLine_Button-AccountBtn","KeyWord_id="+keywordId,"state=2");
                } else {
                    ANCallbackEx<SubscribeResp> subscribeRespANCallbackEx = new ANCallbackEx<SubscribeResp>() {

                        @Override
                        public void onSuccessEx(ANResponse orgData, ANRequest annotation, SubscribeResp data) {
                            if (data != null && data.result) {
                                updateSubscribeStatus(false);
                            }
                        }

                        @Override
                        public void onErrorEx(ANResponse data, ANRequest annotation, int code) {

                        }

                        @Override
                        public void onCancelEx() {

                        }
                    };
                    SubscribeService.get().unSubscribeKeyword(MTopUtil.getMtopKeyApp(), MTopUtil.getSubscribeKeyWordVersion(), MTopUtil.getUserType(), detailData.keyId, subscribeRespANCallbackEx);
                    // Unsubscribe is tracked as state=1.
                    TBSUserTracker.commitClickEvent("Page_TimeLine","Page_TimeLine_Button-AccountBtn","KeyWord_id="+keywordId,"state=1");
                }

            }
        });
    }

    /**
     * Common holder type for the adapter; each subclass binds its own row kind.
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

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, FocusItemData object) {
            // The top row is highlighted; 0xDADADA has zero alpha, so its upper line is
            // transparent, while other rows get the opaque 0xFFDADADA.
            if (position == 0) {
                lineAbove.setBackgroundColor(0xDADADA);
                circle.setBackgroundResource(R.drawable.bg_highlight_focus_timeline_circle);
                tvFocusTime.setBackgroundResource(R.drawable.bg_highlight_focus);
                // Both branches clear the text when the title is empty, since holders are reused.
                if (object != null && !TextUtils.isEmpty(object.timeDivider)) {
                    tvFocusTime.setText(object.timeDivider);
                } else {
                    tvFocusTime.setText("");
                }

            } else {
                lineAbove.setBackgroundColor(0xFFDADADA);
                circle.setBackgroundResource(R.drawable.bg_normal_focus_timeline_circle);
                tvFocusTime.setBackgroundResource(R.drawable.bg_normal_focus);
                if (object != null && !TextUtils.isEmpty(object.timeDivider)) {
                    tvFocusTime.setText(object.timeDivider);
                } else {
                    tvFocusTime.setText("");
                }
            }

        }

    }

    /**
     * Feed card row; tapping opens the feed's detail page.
     */
    private static class FocusHolder extends BaseViewHolder {
        public View line;
        public AnyImageView sdvImage;
        public TextView tvTitle;
        public TextView tvDes;
        public TextView tvReadNum;
        public TextView tvSource;
        private View.OnClickListener click;


        public FocusHolder(View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.v_line);
            sdvImage = (AnyImageView) itemView.findViewById(R.id.sdv_focus_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_focus_title);
            tvDes = (TextView) itemView.findViewById(R.id.tv_focus_des);
            tvReadNum = (TextView) itemView.findViewById(R.id.tv_focus_read_num);
            tvSource = (TextView) itemView.findViewById(R.id.tv_focus_source);
            // One listener per holder; the feed comes from the view tag set in binding, so a
            // reused holder opens whatever feed it shows now.
            click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof Feed) {
                        Feed feed = (Feed) tag;
                        // Acts only for a Feed with a non-empty detail URL; the feedId goes along
                        // as an extra and the click is tracked with the static keywordId.
                        if (!TextUtils.isEmpty(feed.detailUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("feedId", feed.feedId);
                            Nav.from(view.getContext()).withExtras(bundle).toUri(feed.detailUrl);
                            TBSUserTracker.commitClickEvent("Page_TimeLine","Page_TimeLine_Button-Feed","feed_id="+feed.feedId,"KeyWord_id="+keywordId);
                        }
                    }

                }
            };
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, FocusItemData object) {
            // Rows without a feed are left unbound and keep what a reused holder showed before.
            if (object!=null && object.feed!=null){
                if(TextUtils.isEmpty(object.feed.imageUrl)){
                    sdvImage.setVisibility(View.GONE);
                }else{
                    sdvImage.setVisibility(View.VISIBLE);
                    // The image URL is passed through ImageUtil.adjustImageQuality at quality Q75
                    // before loading.
                    ImageLoaderSupport.instance().loadImage(sdvImage, Uri.parse(ImageUtil.adjustImageQuality(object.feed.imageUrl, null, ImageUtil.Quality.Q75)));
                }
                tvTitle.setText(TextUtils.isEmpty(object.feed.title)?"":object.feed.title.trim());
                tvDes.setText(TextUtils.isEmpty(object.feed.description)?"":object.feed.description.trim());
                if(object.feed.interact!=null){
                    tvReadNum.setText(object.feed.interact.viewNum+"人看过");
                }else{
                    tvReadNum.setText("");
                }

                // Source falls back from siteName to bizSource.name and hides the label when both
                // are empty.
                if (!TextUtils.isEmpty(object.feed.siteName)){
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(object.feed.siteName);
                }else if (object.feed.bizSource != null && !TextUtils.isEmpty(object.feed.bizSource.name)){
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(object.feed.bizSource.name);
                }else{
                    tvSource.setVisibility(View.GONE);
                }

                itemView.setTag(object.feed);
                itemView.setOnClickListener(click);
            }
        }
    }

    /**
     * Owns the row list and tells the container about appended rows; the list starts null and is
     * created on the first append.
     */
    private static class FocusAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<FocusItemData> mData;
        private PtrRecyclerView mRecyclerViewContainer;

        public FocusAdapter(PtrRecyclerView recyclerViewContainer, List<FocusItemData> data) {
            this.mRecyclerViewContainer = recyclerViewContainer;
            this.mData = data;
        }

        /**
         * Returns the held list itself; respCallback reads it to find the last divider.
         */
        public List<FocusItemData> getData() {
            return mData;
        }

        public boolean appendData(List<FocusItemData> data) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            if (data != null && !data.isEmpty()) {
                // Insert position is offset by the container's header count, e.g. one brief header
                // and 10 rows gives 11 for the first new row.
                int startPosition = mRecyclerViewContainer.getHeadersCount() + mData.size();
                mData.addAll(data);
                notifyItemRangeInserted(startPosition, data.size());
                return true;
            }
            // Empty or null input changes nothing and returns false.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Row type doubles as view type: FEED makes a card, any other type a divider row.
            return mData.get(position).type;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder myViewHolder = null;
            View itemView = null;
            switch (viewType) {
                case FocusItemData.FEED:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_card, parent, false);
                    myViewHolder = new FocusHolder(itemView);
                    break;
                default:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_timeline, parent, false);
                    myViewHolder = new FocusHeaderHolder(itemView);
                    break;
            }

            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // A binding exception is printed and swallowed, so one bad row does not end the
            // activity.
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
     * Handles each page: a non-empty one moves the paging cursor, resumes the timeline after the
     * last divider and keeps end loading enabled; an empty one turns end loading off with a
     * message. Every outcome ends the pull state.
     */
    private IANCallback<FocusListDataResp> respCallback = new IANCallback<FocusListDataResp>() {
        @Override
        public void onSuccess(ANResponse annotationResponse, ANRequest annotationRequest, FocusListDataResp data) {
            if (data != null && data.feeds != null && !data.feeds.isEmpty()) {
                mLastId = data.feeds.get(data.feeds.size() - 1).publishId;
                FocusItemData lastFeed = null;
                List<FocusItemData> list = mAdapter.getData();
                if (list != null && !list.isEmpty()) {
                    // Scans back to the most recent divider; the adapter's rows start with a
                    // divider because initTimeline adds one before any feed, so a non-empty list
                    // always yields one.
                    for (int index = list.size() - 1; index >= 0; index--) {
                        lastFeed = list.get(index);
                        if (lastFeed.type == FocusItemData.TIME_DIVIDER) {
                            break;
                        }
                    }
                }
                List<FocusItemData> newFeeds = wrapData(lastFeed, data);
                mAdapter.appendData(newFeeds);
                recyclerViewContainer.setDisableEndLoadingStateChange(false, "");
            }else{
                // An empty page is taken as the end of the list.
                recyclerViewContainer.setDisableEndLoadingStateChange(true, "所有的头条都被你看完了");
            }
            onLoadComplete();
        }

        @Override
        public void onError(ANResponse annotationResponse, ANRequest annotationRequest, int i) {
            onLoadComplete();
        }

        @Override
        public void onCancel() {
            onLoadComplete();
        }
    };

    /**
     * Stops the pull indicator after any page result.
     */
    protected void onLoadComplete() {
        if(recyclerViewContainer!=null){
            recyclerViewContainer.refreshComplete();
        }
    }

    /**
     * Pulling from the start does nothing here.
     */
    @Override
    public void onPullStartToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshBase refreshView) {
        // Pulling at the end loads the next page.
        onLoadMore();
    }

    @Override
    public void onLastItemVisible() {
    }
}
