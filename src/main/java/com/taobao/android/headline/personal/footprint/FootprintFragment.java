/*
 * Shows the articles read on one chosen day, loaded from the local page cache. The day arrives as
 * a Calendar in the fragment arguments, or later through updateDate, and is cut back to midnight
 * before querySqlite passes it to PageCacheProviderProxy.queryRead. If feeds come back, they fill
 * a ListView through FootPrintAdapter under a header line giving the date and the count; if none
 * come back, the no-content panel is shown instead. onCreateViewDelegate must store the inflater
 * before it calls initView and initData, because the header and the adapter are built from that
 * field. A tap on a row opens a video page for form 14 feeds, or the feed's detailUrl otherwise.
 */
package com.taobao.android.headline.personal.footprint;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.provider.PageCacheProviderProxy;
import com.taobao.android.headline.common.ui.fragment.lce.LCEFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.personal.R;
import com.taobao.android.nav.Nav;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FootprintFragment extends LCEFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the day and onCreate reads it back.
     */
    private static final String ARG_PARAM = "param";

    private View mView;

    private ListView lvFootprint;

    private TextView tvHeaderTips;

    private FootPrintAdapter mAdapter;

    private LayoutInflater inflater;

    /**
     * Day whose history is shown, held at 00:00:00.000; while it is null, initData shows the
     * no-content panel and attaches no adapter.
     */
    private Calendar mDay;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment FootprintFragment.
     */
    public static FootprintFragment newInstance(Calendar day) {
        FootprintFragment fragment = new FootprintFragment();
        Bundle args = new Bundle();
        // Calendar is Serializable, so it goes into the arguments as is and onCreate casts it
        // back.
        args.putSerializable(ARG_PARAM, day);
        fragment.setArguments(args);
        return fragment;
    }

    public FootprintFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable tmp = getArguments().getSerializable(ARG_PARAM);
            if (tmp != null) {
                mDay = (Calendar) tmp;
                // Truncates the day to its start, e.g. 14:35:12.250 becomes 00:00:00.000 of the
                // same date, so the query always receives a day boundary.
                initTodayCalendar();
            }
        }
    }

    /**
     * Changes mDay in place rather than building a new Calendar.
     */
    private void initTodayCalendar() {
        if (mDay != null) {
            mDay.set(Calendar.HOUR_OF_DAY, 0);
            mDay.set(Calendar.MINUTE, 0);
            mDay.set(Calendar.SECOND, 0);
            mDay.set(Calendar.MILLISECOND, 0);
        }
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initView and initData run, because initListViewHeader and checkAdapter
        // read this field.
        this.inflater = inflater;
        mView = inflater.inflate(R.layout.fragment_footprint, container, false);

        initView(mView);
        initData();
        initListener();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment as the list's click listener once its view is gone.
        lvFootprint.setOnItemClickListener(null);
    }

    private void initView(View view) {
        lvFootprint = (ListView) view.findViewById(R.id.lv_footprint);

        // The header is added here, before initData calls setAdapter.
        initListViewHeader();

        // set initial view state
        hideErrorView();
        hideLoadingMaskLayout();
        hideNoContentPanel();

        // The list stays hidden until querySqlite finds at least one feed.
        lvFootprint.setVisibility(View.GONE);
    }

    private void initListViewHeader() {
        tvHeaderTips = (TextView) inflater.inflate(R.layout.header_footprint, lvFootprint, false);
        // Passing false makes the header unclickable, but it still takes list position 0, which
        // onItemClick has to subtract.
        lvFootprint.addHeaderView(tvHeaderTips, null, false);
    }

    private void initData() {
        if (mDay != null) {
            // The adapter has to exist before the query so that resetData has a target.
            checkAdapter();
            querySqlite(mDay);
        } else {
            showNoContentPanel();
        }

        // When mDay was null, mAdapter is still null here and the list gets no adapter; updateDate
        // attaches one later.
        lvFootprint.setAdapter(mAdapter);
    }

    /**
     * The query and the UI update both happen within this one call, on the caller's thread.
     */
    private void querySqlite(Calendar mDay) {
        List<Feed> result = PageCacheProviderProxy.queryRead(mDay);
        // For 5 March the header reads "03月05日您阅读了3篇文章" when three feeds are found.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String strToday = df.format(mDay.getTime());

        if (result != null && !result.isEmpty()) {
            hideErrorView();
            hideNoContentPanel();
            hideLoadingMaskLayout();
            // Makes sure mAdapter is non-null before resetData is called below.
            checkAdapter();
            lvFootprint.setVisibility(View.VISIBLE);
            setListViewHeader(strToday+"您阅读了"+result.size()+"篇文章");
            mAdapter.resetData(result);
        } else {
            lvFootprint.setVisibility(View.GONE);
            showNoContentPanel();
        }
    }

    private void initListener() {
        lvFootprint.setOnItemClickListener(this);
    }

    /**
     * Switching to a new day hides the list, blanks the header and empties the adapter, so the
     * previous day's rows vanish even if the new query finds nothing. A null day is ignored.
     */
    public void updateDate(Calendar day) {
        if (day != null) {
            mDay = day;
            initTodayCalendar();
            lvFootprint.setVisibility(View.GONE);
            setListViewHeader("");
            // True only when the adapter was created just now, which happens when initData ran
            // with no day and attached none.
            if (checkAdapter()) {
                lvFootprint.setAdapter(mAdapter);
            }
            mAdapter.resetData(new ArrayList<Feed>());
            querySqlite(mDay);
        }
    }

    @Override
    protected void onLoad() {
        // Reloads the current day; if mDay is null, updateDate does nothing.
        updateDate(mDay);
    }

    /**
     * 判断adapter是否为空，若空则创建它
     */
    private boolean checkAdapter() {
        // Reports whether this call created the adapter, so callers know whether it still has to
        // be attached to the list.
        boolean created = false;
        if (mAdapter == null) {
            // Starts with no data, so getCount returns 0 until resetData is called.
            mAdapter = new FootPrintAdapter(getActivity(), inflater, null);
            created = true;
        }
        return created;
    }

    //设置ListView头部显示
    private void setListViewHeader(String info) {
        tvHeaderTips.setText(info);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, a tap at position 1 maps to adapter index 0.
        position = position - lvFootprint.getHeaderViewsCount(); //调整position
        Feed feed = mAdapter.getItem(position);//获取对应位置的对象
        if (feed != null && feed.form == 14) {
            //视频类型的feed，单独处理
            Long feedId = feed.feedId;
            String videoUrl = feed.videoUrl;
            String thumbUrl = feed.imageUrl;
            // A video feed needs a nonzero id and a video URL; if either is missing, the tap does
            // nothing and no toast is shown.
            if (feedId != 0 && !TextUtils.isEmpty(videoUrl)) {
                Bundle extras = new Bundle();
                extras.putLong("video_feed_id", feedId.longValue());
                extras.putString("video_url", videoUrl);
                extras.putString("thumb_url", thumbUrl);
                Nav.from(getActivity())
                                .withExtras(extras)
                                .toUri("http://h5.m.portal.example/headlines/videoDetail.htm");
                TBSUserTracker.commitClickEvent("Page_MyFootprint", "Page_MyFootprint_Feed",
                                "feed_id=" + feed.feedId);
            }
        } else if (feed != null && !TextUtils.isEmpty(feed.detailUrl)) {//若点击item不为空,携带給詳情頁feedId
            Bundle extras = new Bundle();
            extras.putLong("feedId",feed.feedId);
            Nav.from(getActivity()).withExtras(extras).toUri(feed.detailUrl);
            // This call passes one more leading argument than the video branch's tracker call.
            TBSUserTracker.commitClickEvent("2101", "Page_MyFootprint", "Page_MyFootprint_Feed",
                            "feed_id=" + feed.feedId);
        } else {
            // Shown for a null feed, or for a non-video feed that has no detailUrl.
            Toast.makeText(getActivity(), R.string.oops, Toast.LENGTH_SHORT).show();
        }
    }

    private static class FootPrintAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<Feed> mData;

        /**
         * 初始化adapter
         * @param context 上下文
         * @param inflater layout inflater
         * @param data 要显示的数据
         */
        public FootPrintAdapter(Context context, LayoutInflater inflater, List<Feed> data) {
            if (context == null || inflater == null) {
                throw new IllegalArgumentException(
                                "both context and inflater params can not be null");
            }
            mContext = context;
            mInflater = inflater;

            if (data != null) {
                mData = data;
            }
        }

        /**
         * A null list is ignored; otherwise the given list itself becomes the backing data and the
         * list view is refreshed.
         */
        public void resetData(List<Feed> data) {
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
            }
        }

        public void appendData(List<Feed> data) {
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Null data counts as zero rows, so a new adapter shows an empty list.
            return (mData == null) ? 0 : mData.size();
        }

        @Override
        public Feed getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            Feed item = getItem(position);
            return item.feedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_footprint, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_footprint_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // fill data for view holder
            Feed item = getItem(position);
            // A null feed leaves the recycled row's previous title in place.
            if (item != null) {
                holder.tvTitle.setText(item.title);
            }
            return convertView;
        }
    }

    /**
     * Caches the title view of a row so getView does not have to look it up again on each reuse.
     */
    public static class ViewHolder {
        public TextView tvTitle;
    }
}
