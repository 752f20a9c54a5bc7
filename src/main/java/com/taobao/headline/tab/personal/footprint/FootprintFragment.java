/*
 * Shows the feeds the user read on one chosen day, read from the local ORMLite database by
 * last-read time, as a list of titles under a header giving the date and count. The day comes in
 * as a Calendar argument or through updateDate, and is cut to midnight in place before use.
 * onCreateViewDelegate builds the views, then initData creates the adapter and runs querySqlite,
 * which shows either the list or the no-content panel. onLoad repeats the query for the current
 * day. A tapped row opens a video detail screen, navigates to the feed's detail URL, or shows a
 * toast.
 */
package com.taobao.headline.tab.personal.footprint;

import android.content.Context;
import android.content.Intent;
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

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.AsynchronousRuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.tab.home.video.detail.VideoDetailActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.utils.Constants;
import com.taobao.headline.view.LCEFragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人中心足迹Fragment
 *
 */
public class FootprintFragment extends LCEFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the day and onCreate reads it back.
     */
    private static final String ARG_PARAM = "param";

    /**
     * Day being shown; after initTodayCalendar it holds that day's midnight. It stays null when no
     * argument was given, and the no-content panel is shown then.
     */
    private Calendar mDay;
    
    private View mView;

    private ListView lvFootprint;

    private TextView tvHeaderTips;
    
    private FootPrintAdapter mAdapter;
    
    /**
     * Inflater kept from onCreateViewDelegate; the header and the adapter both need it, so it must
     * be set before initListViewHeader or checkAdapter run.
     */
    private LayoutInflater inflater;

    /**
     * The Calendar travels as a Serializable fragment argument, so it is restored when the system
     * recreates the fragment.
     */
    public static FootprintFragment newInstance(Calendar day) {
        FootprintFragment fragment = new FootprintFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, day);
        fragment.setArguments(args);
        return fragment;
    }

    public FootprintFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // 获取到传递过来的参数
            Serializable tmp = getArguments().getSerializable(ARG_PARAM);
            if (tmp != null) {
                mDay = (Calendar) tmp;
                initTodayCalendar();
            }
        }
    }
    
    /**
     * Zeroes the time fields of mDay in place, so 14:35:12.250 becomes 00:00:00.000 of the same
     * day, the start of the query window.
     */
    private void initTodayCalendar() {
        // 重设时分秒
        if (mDay != null) {
            mDay.set(Calendar.HOUR_OF_DAY, 0);
            mDay.set(Calendar.MINUTE, 0);
            mDay.set(Calendar.SECOND, 0);
            mDay.set(Calendar.MILLISECOND, 0);
        }
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Order matters: initView sets lvFootprint, initData uses it and the stored inflater, and
        // initListener needs the list to exist.
        mView = inflater.inflate(R.layout.fragment_footprint, container, false);
        initView(mView);
        initData();
        initListener();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lvFootprint.setOnItemClickListener(null);
    }

    @SuppressWarnings("deprecation")
	private void initView(View view) {
        lvFootprint = (ListView) view.findViewById(R.id.lv_footprint);
        // The header is added here, before initData calls setAdapter, because older Android
        // versions reject addHeaderView after an adapter is set.
        initListViewHeader();
        // Every state panel and the list start hidden; querySqlite then decides what to show.
        hideErrorView();
        hideLoadingMaskLayout();
        hideNoContentPanel();
        lvFootprint.setVisibility(View.GONE);
    }

    private void initListViewHeader() {
        // Inflated with the list as parent for layout params but not attached; it is added as not
        // selectable, yet it still shifts row positions by one, which onItemClick corrects.
        tvHeaderTips = (TextView) inflater.inflate(R.layout.header_footprint, lvFootprint, false);
        // Add the header
        lvFootprint.addHeaderView(tvHeaderTips, null, false);
    }

    /**
     * Without a day no adapter is created, so setAdapter receives null and only the no-content
     * panel shows.
     */
    private void initData() {
        if (mDay != null) {
            checkAdapter();
            querySqlite();
        } else {
            showNoContentPanel();
        }
        lvFootprint.setAdapter(mAdapter);
    }

    private void querySqlite() {
        // Each getHelper here is paired with releaseHelper in the finally block below.
        AsynchronousRuntimeExceptionDao<Feed, Long> dao = OpenHelperManager
                .getHelper(getActivity(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();
        try {
            // Month-and-day label for the header, formatted in the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
            String strToday = df.format(this.mDay.getTime());

            Date sqlLeftDate = new Date(this.mDay.getTimeInMillis());
            Calendar rightCalendar = (Calendar) this.mDay.clone();
            // The window is [day 00:00, next day 00:00). Calendar.add rolls over month and year
            // ends, so Dec 31 gives Jan 1. The end is excluded, so midnight belongs to the next day.
            rightCalendar.add(Calendar.DATE, 1);
            Date sqlRightDate = new Date(rightCalendar.getTimeInMillis());

            // Matches feeds whose last-read time is at or after midnight of mDay and before the
            // next midnight.
            Where<Feed, Long> where = dao.queryBuilder().where();
            where.ge(Feed.DB_COLUMN_LAST_READ_TIME, sqlLeftDate).and().lt(Feed.DB_COLUMN_LAST_READ_TIME, sqlRightDate);
            List<Feed> result = dao.query(where.prepare());

            // The header then reports the date label and result.size() as the number of articles
            // read that day.
            if (result != null && !result.isEmpty()) {
                hideErrorView();
                hideNoContentPanel();
                hideLoadingMaskLayout();
                // Makes sure mAdapter exists before resetData below.
                checkAdapter();
                lvFootprint.setVisibility(View.VISIBLE);
                setListViewHeader(strToday + "您阅读了" + result.size() + "篇文章");
                mAdapter.resetData(result);
            } else {
                lvFootprint.setVisibility(View.GONE);
                showNoContentPanel();
            }
        } catch (Exception e) {
            // Any failure in formatting or querying shows as no content; initView or updateDate
            // has already hidden the list on every path into here.
            showNoContentPanel();
        } finally {
            // Runs even when the query throws, so the helper count stays balanced.
            OpenHelperManager.releaseHelper();
        }
    }

    private void initListener() {
        lvFootprint.setOnItemClickListener(this);
    }

    /**
     * Replaces the day, then hides the list, clears the header and the rows, and queries again.
     * checkAdapter returns true only when it has just created the adapter, which happens only if
     * initData ran without a day, so setAdapter runs only then.
     */
    public void updateDate(Calendar day) {
        if (day != null) {
            mDay = day;
            initTodayCalendar();
            lvFootprint.setVisibility(View.GONE);
            setListViewHeader("");
            if (checkAdapter()) {
                lvFootprint.setAdapter(mAdapter);
            }
            // Clearing first keeps the previous day's rows from showing if the new query fails or
            // finds nothing.
            mAdapter.resetData(new ArrayList<Feed>());
            querySqlite();
        }
    }

    @Override
    protected void onLoad() {
        // Reloads the current day; does nothing while mDay is null.
        updateDate(mDay);
    }

    /**
     * Creates the adapter lazily with no rows and returns true only when it created it.
     */
    private boolean checkAdapter() {
        boolean isNew = false;
        if (mAdapter == null) {
            // getActivity() and inflater must both be non-null here, or the constructor throws
            // IllegalArgumentException.
            mAdapter = new FootPrintAdapter(getActivity(), inflater, null);
            isNew = true;
        }
        return isNew;
    }
    
    private void setListViewHeader(String info) {
        tvHeaderTips.setText(info);
    }

    public static class ViewHolder {
        public TextView tvTitle;
    }

    /**
     * Shows each Feed's title in one row. mData stays null until resetData gets a list, and
     * getCount counts null as zero rows.
     */
    private static class FootPrintAdapter extends BaseAdapter {
        
        private List<Feed> mData;
        private Context mContext;
        private LayoutInflater mInflater;

        public FootPrintAdapter(Context context, LayoutInflater inflater, List<Feed> data) {
            if (context == null || inflater == null) {
                throw new IllegalArgumentException("both context and inflater params can not be null");
            }
            this.mContext = context;
            this.mInflater = inflater;
            if (data != null) {
                mData = data;
            }
        }

        /**
         * A null list is ignored and the current rows stay; a non-null list is kept by reference.
         */
        public void resetData(List<Feed> data) {
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Adds to the current list, so mData must already be a list that accepts addAll.
         */
        public void appendData(List<Feed> data) {
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Feed getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the feed's feedId.
            return getItem(position).feedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // On first inflate the holder is stored as the view's tag; recycled views reuse it
            // instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_footprint, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_footprint_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Feed item = getItem(position);
            if (item != null) {
                holder.tvTitle.setText(item.title);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so with one header, position 1 maps to adapter
        // item 0.
        int adjustPos = position - lvFootprint.getHeaderViewsCount();
        Feed feed = mAdapter.getItem(adjustPos);
        // Video feeds open VideoDetailActivity only with a nonzero id and a non-empty video URL,
        // and nothing happens otherwise. Other feeds with a detail URL go through Nav with the id
        // as an extra, and the rest get a toast.
        if (feed != null && feed.form == FeedForm.Video.id) {
            Long feedId = feed.feedId;
            String videoUrl = feed.videoUrl;
            String thumbUrl = feed.imageUrl;
            if ((feedId != 0L) && !TextUtils.isEmpty(videoUrl)) {
                Intent detailIntent = new Intent(getActivity(),
                        VideoDetailActivity.class);
                detailIntent.putExtra(Constants.EVENT_VIDEO_FEED_ID, feedId);
                detailIntent.putExtra(Constants.EVENT_VIDEO_URL, videoUrl);
                detailIntent.putExtra(Constants.EVENT_VIDEO_THUMB_URL, thumbUrl);
                getActivity().startActivity(detailIntent);
                // Records the tap with the feed id, as the detail-URL branch also does.
                TBSUserTracker.clickButton("Page_MyFootprint", "Feed", "feed_id="+feed.feedId);
            }
        }else if(feed != null && !TextUtils.isEmpty(feed.detailUrl)){
        		Bundle extras = new Bundle();
        		extras.putLong("feedId", feed.feedId);
        		Nav.from(getActivity()).withExtras(extras).toUri(feed.detailUrl);
        		TBSUserTracker.clickButton("Page_MyFootprint", "Feed", "feed_id="+feed.feedId);
        }else {
            Toast.makeText(getActivity(), R.string.oops, Toast.LENGTH_SHORT).show();
        }
    }
}
