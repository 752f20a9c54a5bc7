/*
 * Lists the feeds read on one day, taken from the local Feed table by a synchronous query over
 * that day's midnight-to-midnight range, with a header that reports the count. The day arrives as
 * a serialized Calendar argument and is reset to midnight in onCreate. It can be replaced later
 * through updateDate, which clears the list and queries again. The view is inflated once and kept
 * in mView, and the adapter is created lazily the first time it is needed. Tapping a row opens the
 * video screen for video feeds, otherwise navigates to the feed's detail URL, or shows a toast.
 */
package com.taobao.headline.footprint;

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
import com.taobao.headline.home.video.detail.VideoDetailActivity;
import com.taobao.headline.model.base.Feed;
import com.taobao.headline.model.base.FeedForm;
import com.taobao.headline.model.db.DatabaseHelper;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.headline.view.LCEFragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 足迹列表页
 */
public class FootprintFragment extends LCEFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_PARAM = "param";

    private ListView lvFootprint;
    private View mView;
    private TextView tvHeaderTips;

    private FootPrintAdapter mAdapter;
    /**
     * Holds the selected day at midnight. It stays null when no argument was given, and then the
     * fragment shows the empty panel.
     */
    private Calendar mDay;
    private LayoutInflater inflater;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FootprintFragment.
     */
    public static FootprintFragment newInstance(Calendar calendar) {
        FootprintFragment fragment = new FootprintFragment();
        Bundle args = new Bundle();
        // Calendar is Serializable, so the day can travel in the argument bundle.
        args.putSerializable(ARG_PARAM, calendar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable tmp = getArguments().getSerializable(ARG_PARAM);
            if (tmp != null) {
                mDay = (Calendar) tmp;
                // 将日历数据设置为当天0点
                initTodayCalendar();
            }
        }
    }

    private void initTodayCalendar() {
        if (mDay != null) {
            mDay.set(Calendar.HOUR_OF_DAY, 00);
            mDay.set(Calendar.MINUTE, 00);
            mDay.set(Calendar.SECOND, 00);
            mDay.set(Calendar.MILLISECOND, 0);
        }
    }

    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and initialises only on the first call. Later calls return the same view with
        // its adapter and rows intact.
        if (mView == null) {
            this.inflater = inflater;
            mView = inflater.inflate(R.layout.fragment_footprint, container, false);
            initView(mView);
            initData();
        }

        // Attached again on every call because onDestroyView clears the item listener.
        initListener();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        lvFootprint.setOnItemClickListener(null);
    }

    private void initView(View view) {
        lvFootprint = (ListView) view.findViewById(R.id.lv_footprint);

        initListViewHeader();

        // The list and every panel start hidden until querySqlite decides which to show.
        hideErrorView();
        hideLoadingMaskLayout();
        hideNoContentPanel();
        lvFootprint.setVisibility(View.GONE);
    }

    private void initListViewHeader() {
        // Uses the inflater stored in onCreateViewDelegate, so initView must run after that
        // assignment.
        tvHeaderTips = (TextView) inflater.inflate(R.layout.header_footprint, lvFootprint, false);
        // Adds a header that cannot be selected. It shifts row positions by one, which onItemClick
        // subtracts.
        lvFootprint.addHeaderView(tvHeaderTips, null, false);
    }

    private void initData() {
        if (mDay != null) {
            // 获取当天的数据
            checkAdapter();
            querySqlite();
        } else {
            showNoContentPanel();
        }

        // When mDay is null no adapter has been created, so the list is given null.
        lvFootprint.setAdapter(mAdapter);
    }

    private void querySqlite() {
        // 获得Feed的dao类
        AsynchronousRuntimeExceptionDao<Feed, Long> dao =
                OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class).getFeedAsynchronousRuntimeDao();

        try {

            // Formats month and day with two digits each, followed by Chinese unit characters, for
            // the header text.
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
            String strToday = df.format(mDay.getTime());

            Date sqlLeftDate = new Date(mDay.getTimeInMillis());
            Calendar rightCalendar = (Calendar) mDay.clone();
            // One day later is the exclusive upper bound, so a read at exactly the next midnight
            // belongs to the next day.
            rightCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date sqlRightDate = new Date(rightCalendar.getTimeInMillis());

            Where<Feed, Long> where = dao.queryBuilder().where();
            where.ge("last_read_time", sqlLeftDate).and().lt("last_read_time", sqlRightDate);
            // Runs synchronously on the calling thread, unlike the activity's per-day queries,
            // which use callbacks.
            List<Feed> result = dao.query(where.prepare());

            if (result != null && !result.isEmpty()){
                hideErrorView();
                hideNoContentPanel();
                hideLoadingMaskLayout();

                checkAdapter();
                lvFootprint.setVisibility(View.VISIBLE);
                // The header is the formatted day, a fixed phrase and the count. For example,
                // three matching feeds put 3 before the closing characters.
                setListViewHeader(strToday + "您阅读了" + result.size() + "篇文章");
                mAdapter.resetData(result);

            } else {
                lvFootprint.setVisibility(View.GONE);
                showNoContentPanel();
            }
        } catch (Exception e) {
            // Any failure while building or running the query falls back to the empty panel, and
            // finally releases the helper either way.
            showNoContentPanel();
        } finally {
            // 保证在结束的时候关闭资源
            OpenHelperManager.releaseHelper();
        }
    }

    private void initListener() {
        lvFootprint.setOnItemClickListener(this);
    }

    /**
     * A null day is ignored and the current list stays in place.
     */
    public void updateDate(Calendar day) {
        if (day != null) {
            // Keeps the caller's Calendar object itself, so normalising it to midnight also
            // changes the caller's instance.
            mDay = day;
            initTodayCalendar();
            // Hides the list and clears the header before querying again, so rows from the
            // previous day never show.
            lvFootprint.setVisibility(View.GONE);
            setListViewHeader("");
            // Sets the adapter only when checkAdapter has just created it, because an existing
            // adapter is already attached.
            if (checkAdapter()) {
                lvFootprint.setAdapter(mAdapter);
            }
            // Empties the adapter first, so an empty or failed query leaves no rows behind.
            mAdapter.resetData(new ArrayList<Feed>());
            querySqlite();
        }
    }

    @Override
    protected void onLoad() {

        // Reloads the current day, and does nothing when mDay is null because updateDate skips
        // null.
        updateDate(mDay);
    }

    /**
     * Returns true only when it creates the adapter. It needs the stored inflater and an attached
     * activity, because the adapter constructor throws on a null context or inflater.
     */
    private boolean checkAdapter() {
        boolean isNew = false;
        if (mAdapter == null) {

            mAdapter = new FootPrintAdapter(getActivity(), inflater, null);
            isNew = true;

        }
        return isNew;
    }

    private void setListViewHeader(String info) {
        tvHeaderTips.setText(info);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header from the position to get the adapter index, so the first row at
        // position 1 maps to index 0.
        position -= lvFootprint.getHeaderViewsCount();
        Feed feed = mAdapter.getItem(position);
        // A video feed opens the video screen only with a non-zero id and a non-empty video URL. A
        // video feed that fails this check does nothing, not even the toast.
        if (feed != null && feed.form == FeedForm.Video.id) {
            Long feedId = feed.feedId;
            String videoUrl = feed.videoUrl;
            String thumbUrl = feed.imageUrl;
            if (feedId != 0 && !TextUtils.isEmpty(videoUrl)) {
                Intent detailIntent = new Intent(getActivity(), VideoDetailActivity.class);
                detailIntent.putExtra("video_feed_id", feedId);
                detailIntent.putExtra("video_url", videoUrl);
                detailIntent.putExtra("thumb_url", thumbUrl);
                getActivity().startActivity(detailIntent);
                TBSUserTracker.clickButton("Page_MyFootprint", "Feed", "feed_id=" + feed.feedId);
            }
        } else if (feed != null && !TextUtils.isEmpty(feed.detailUrl)){

            // Other feeds navigate to their detail URL and carry the id in the extras.
            Bundle extras = new Bundle();
            extras.putLong("feedId", feed.feedId);

            Nav.from(getActivity()).withExtras(extras).toUri(feed.detailUrl);

            TBSUserTracker.clickButton("Page_MyFootprint", "Feed", "feed_id=" + feed.feedId);

        } else {
            // Reached for a null feed or for a non-video feed with no detail URL.
            Toast.makeText(getActivity(), R.string.oops, Toast.LENGTH_SHORT).show();
        }
    }

    public static class ViewHolder {
        public TextView tvTitle;
    }

    private static class FootPrintAdapter extends BaseAdapter {

        private List<Feed> mData;
        private LayoutInflater mInflater;
        private Context mContext;

        public FootPrintAdapter(Context context, LayoutInflater inflater, List<Feed> data) {
            if (context == null || inflater == null) {
                throw new IllegalArgumentException("both context and inflater params can not be null");
            }
            mContext = context;
            mInflater = inflater;
            // A null list leaves mData null, which getCount treats as zero rows.
            if (data != null) {
                mData = data;
            }
        }

        /**
         * Null input is ignored. Otherwise the given list replaces the current one and the rows
         * refresh.
         */
        public void resetData(List<Feed> data) {
            if (data != null) {
                mData = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Adds to the current list in place and refreshes, skipping null or empty input.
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

            // Each row's id is the feedId of its feed.
            return getItem(position).feedId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag, and inflates and tags a new row only
            // when none is offered.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_footprint, parent, false);

                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_footprint_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Feed mData = getItem(position);
            if (mData != null) {
                holder.tvTitle.setText(mData.title);
            }

            return convertView;
        }
    }
}
