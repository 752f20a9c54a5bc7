/*
 * Builds the focus home screen as one flat RecyclerView list of TListData rows, each tagged with a
 * FocusConstants type: hot rows that each hold a horizontal keyword list, a "my" header, the
 * user's keyword rows, a recommend header, recommend rows, and a recommend-empty row. Callers
 * append sections through the add methods, and onCreateViewHolderEx and onBindViewHolderEx turn
 * each row type into its layout and content. Three counters record how many hot, my-header and
 * my-data rows were added; they locate the my header and the last my row, so sections must be
 * appended in that order after resetData. Clicks and error refreshes leave the adapter as
 * EventHelper events.
 */
package com.taobao.android.headline.focus.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.fragment.listview.TListData;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.ImageUtil;
import com.taobao.android.headline.common.util.StringUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.focus.R;
import com.taobao.android.headline.focus.home.event.FocusErrorRefreshEvent;
import com.taobao.android.headline.focus.home.event.SubscribeOffUIEvent;
import com.taobao.android.headline.focus.home.event.SubscribeOnUIEvent;
import com.taobao.android.headline.focus.home.holder.TListCommonHolder;
import com.taobao.android.headline.focus.home.holder.TListHotHolder;
import com.taobao.android.headline.focus.home.hot.HotAdapter;
import com.taobao.android.headline.focus.home.listdata.HotListData;
import com.taobao.android.headline.focus.home.listdata.MyListData;
import com.taobao.android.headline.focus.home.listdata.RecommendListData;
import com.taobao.android.headline.focus.list.util.DateUtil;
import com.taobao.android.headline.focus.mtop.resp.KeyWordFeed;
import com.taobao.android.headline.focus.util.FocusConstants;
import com.taobao.android.headline.focus.util.FocusUtil;

import java.util.List;

/**
 * Rows are stored through the inherited add, getItem and remove. This class adds only row
 * construction, per-type layouts, and the counters that tie a row's index to its section.
 */
public class HomeListAdapter extends TListViewStatusAdapter {

    /**
     * Serves both as the threshold in isShowPicList and as the cap on grid cells in
     * enumFourItemIcon: a feed needs at least this many pictures to use the grid, and no more than
     * this many are shown.
     */
    private static final int          MAX_FOUR_IMAGE_SIZE = 4;
    /**
     * Target of the hot row's view-all button, opened through NavHelper after a tracking event.
     */
    public final        String        ALL_KEYWORDS        = "http://h5.m.taobao.com/weapp/focuskeyword.htm";
    /**
     * Reference time passed to DateUtil.getDateStr together with each feed's lastGmtModified when
     * my rows and recommend rows are bound; callers set it, and the adapter never changes it.
     */
    public              long          timestamp;//服务器给的时间戳
    /**
     * Set by init and cleared by unInit. Binding in between depends on it for string resources,
     * image views, the hot row's layout manager and navigation.
     */
    private             Context       mContext;
    /**
     * Hot rows appended since the last resetData. Because hot rows come first, this count is also
     * the index of the my header; for example, one hot row puts the header at index 1.
     */
    private             int           mHotCount           = 0;
    /**
     * Added into the sum that finds the last my row. It drops only when removeMyHead actually
     * removes the header.
     */
    private             int           mMyHeadCount        = 0;
    /**
     * Raised per feed by addMyData and lowered by removeMyData; removeMyHead does nothing while
     * this count is above zero.
     */
    private             int           mMyDataCount        = 0;
    /**
     * Exists only between init and unInit; onCreateErrorView returns null while it is absent.
     */
    private             BasicErrorView mBaseicErrorView;

    /**
     * Registered on the error view in initErrorView. A refresh request becomes a
     * FocusErrorRefreshEvent posted through EventHelper; the adapter itself reloads nothing.
     */
    private BasicErrorView.IBasicErrorViewListener errorViewListener = new BasicErrorView.IBasicErrorViewListener() {
        @Override
        public void onRefrsh() {
            FocusErrorRefreshEvent event = new FocusErrorRefreshEvent();
            EventHelper.post(event);
        }
    };

    public HomeListAdapter() {
        super();
    }

    /**
     * Must run before binding or error-view creation, because both read state set here.
     */
    public void init(Context context) {
        mContext = context;
        initErrorView();

    }

    public void unInit() {
        unInitErrorView();
        // The error view is unregistered before the context is cleared. After this,
        // onCreateErrorView yields null and any bind would hand a null context to the helpers.
        mContext = null;
    }

    @Override
    public void resetData() {
        // The counters are zeroed along with the base reset, so index sums built from them restart
        // with the rebuilt list.
        mHotCount = 0;
        mMyHeadCount = 0;
        mMyDataCount = 0;
        super.resetData();
    }

    public void addHot(List<KeyWordFeed> list) {
        // Each call adds one row carrying the whole list. When that list is null or empty, the row
        // shows hot_list_empty instead of the list.
        mHotCount++;
        HotListData listData = new HotListData();
        listData.setType(FocusConstants.TListType_List_FocusHot);
        listData.setIsInit(false);
        listData.setList(list);
        add(listData);
    }

    /**
     * Must come after the hot rows and before any my-data rows, since removeMyHead looks for the
     * header at index mHotCount.
     */
    public void addMyHead() {
        mMyHeadCount++;
        TListData listData = new TListData();
        listData.setType(FocusConstants.TListType_List_FocusMyHead);
        add(listData);
    }

    public void removeMyHead() {
        // The header is removed only once no my rows remain, for example after removeMyData has
        // taken the last one.
        if (mMyDataCount <= 0) {
            int myHeadIndex = mHotCount;
            TListData listData = (TListData) getItem(myHeadIndex);
            // Example: with one hot row, index 1 is checked. If that row is not a my-header row
            // (say addMyHead was never called), nothing is removed and the counter stays as it
            // was.
            if (listData != null && listData.getType() == FocusConstants.TListType_List_FocusMyHead) {
                mMyHeadCount--;
                remove(myHeadIndex);
            }
        }
    }

    /**
     * position is an adapter index, not an index among the my rows. The count drops whatever row
     * is removed, so callers must pass a my-data row.
     */
    public void removeMyData(int position) {
        mMyDataCount--;
        remove(position);
    }

    public void addMyData(List<KeyWordFeed> lists) {

        // A null or empty list adds no rows and leaves the count unchanged.
        if (lists != null) {
            int count = lists.size();

            for (int i = 0; i < count; i++) {

                // Counted per feed, so three feeds raise mMyDataCount by three.
                mMyDataCount++;
                KeyWordFeed feed = lists.get(i);
                MyListData data = new MyListData();
                data.setType(FocusConstants.TListType_List_FocusMyData);
                data.setFeed(feed);
                data.setLastItem(false);
                // Only the final feed of this call is flagged as last, so two calls give two
                // flagged rows. The divider in onBindViewHolderMyData is decided from the
                // counters, not from this flag.
                if (i == count - 1) {
                    data.setLastItem(true);
                }
                add(data);
            }
        }
    }

    /**
     * Recommend rows are not counted. They must follow all my rows so the counter sums used for
     * the last my row stay valid.
     */
    public void addRecommendHead() {
        TListData listData = new TListData();
        listData.setType(FocusConstants.TListType_List_FocusRecommendHead);
        add(listData);
    }

    /**
     * Handles null and empty lists the same way as addMyData, but keeps no counter and sets no
     * last-item flag.
     */
    public void addRecommendData(List<KeyWordFeed> lists) {

        if (lists != null) {
            int count = lists.size();

            for (int i = 0; i < count; i++) {

                KeyWordFeed feed = lists.get(i);
                RecommendListData data = new RecommendListData();
                data.setType(FocusConstants.TListType_List_FocusRecommendData);
                data.setFeed(feed);
                add(data);
            }
        }
    }

    /**
     * Adds a row whose layout is inflated but never bound, since onBindViewHolderEx has no case
     * for this type.
     */
    public void addRecommendEmpty() {
        TListData listData = new TListData();
        listData.setType(FocusConstants.TListType_List_FocusRecommendEmpty);
        add(listData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderEx(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = null;
        // Each row type gets its own layout; every type except hot uses TListCommonHolder.
        switch (viewType) {
            case FocusConstants.TListType_List_FocusHot:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_hot,
                        null);
                holder = new TListHotHolder(rootView);
                ((TListHotHolder) holder).setbInit(false);
                break;
            case FocusConstants.TListType_List_FocusMyHead:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_my,
                        null);
                holder = new TListCommonHolder(rootView);
                break;
            case FocusConstants.TListType_List_FocusMyData:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_my_list_item,
                        null);
                holder = new TListCommonHolder(rootView);
                break;
            case FocusConstants.TListType_List_FocusRecommendHead:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_recommend, null);
                holder =  new TListCommonHolder(rootView);
                break;
            case FocusConstants.TListType_List_FocusRecommendData:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_recommend_list_item, null);
                holder = new TListCommonHolder(rootView);
                break;
            case FocusConstants.TListType_List_FocusRecommendEmpty:
                rootView = inflater.inflate(R.layout.tab_fragment_focus_recommend_empty_list_item, null);
                holder =  new TListCommonHolder(rootView);
                break;
            // An unknown type leaves holder null, and that null is what gets returned.
            default:
        }
        return holder;
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder holder, final int position) {

        // Binding goes ahead only when the holder converts to TListCommonHolder and the position
        // holds a TListData row; otherwise the view stays as inflated.
        TListCommonHolder h = FocusUtil.getTListCommonHolder(holder);
        TListData listData = getTListDataFromPosition(position);

        if (h != null && listData != null) {
            int type = listData.getType();

            // Header and empty rows have no case here, so their inflated layouts get no data.
            switch (type) {
                case FocusConstants.TListType_List_FocusHot:
                    onBindViewHolderHot(h, listData);
                    break;
                case FocusConstants.TListType_List_FocusMyData:
                    onBindViewHolderMyData(h, listData, position);
                    break;
                case FocusConstants.TListType_List_FocusRecommendData:
                    onBindViewHolderRecommendData(h, position, listData);
                    break;

            }
        }
    }

    /**
     * 热点数据绑定设置
     *
     * @param holder
     * @param listData
     */
    private void onBindViewHolderHot(TListCommonHolder holder, TListData listData) {

        // The cast relies on a hot-type row always receiving the TListHotHolder made in
        // onCreateViewHolderEx.
        final TListHotHolder h = (TListHotHolder) holder;
        final HotListData hot = FocusUtil.getHotListData(listData);
        if (hot != null) {

            //设置热点列表和无数据
            boolean bShowList = false;
            // The list shows only when it has at least one entry; null or empty shows
            // hot_list_empty.
            List<KeyWordFeed> hotList = hot.getList();
            if (hotList != null && hotList.size() > 0) {
                bShowList = true;
            }

            UIUtil.setViewVisibleFromId(h.itemView,R.id.hot_list,bShowList);
            UIUtil.setViewVisibleFromId(h.itemView,R.id.hot_list_empty,!bShowList);

            if (bShowList) {
                //设置热点数据列表
                RecyclerView recyclerView = UIUtil.getRecyclerViewFromId(h.itemView,R.id.hot_list);
                // An existing HotAdapter on the inner RecyclerView is reused across binds; any
                // other adapter, or none, is replaced by a new HotAdapter.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                HotAdapter hotAdapter = null;
                if (adapter != null && adapter instanceof HotAdapter) {
                    hotAdapter = (HotAdapter) adapter;

                }

                if (hotAdapter == null) {
                    hotAdapter = new HotAdapter();
                }

                // Clearing before adding keeps a reused adapter from piling up the lists of
                // earlier binds.
                hotAdapter.clear();
                hotAdapter.add(hot.getList());
                // A new horizontal layout manager is set on every bind, built from the mContext
                // set in init.
                LinearLayoutManager mLayoutManager =
                        new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(hotAdapter);
                hotAdapter.notifyDataSetChanged();

                //查看全部按钮
                UIUtil.setViewOnClickListenerFromId(h.itemView,R.id.hot_all,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the tracking click before navigating to ALL_KEYWORDS.
                        TBSUserTracker.commitClickEvent("Page_Focus", "Page_Focus_Button-All");
                        //跳转到h5页面
                        Uri uri = Uri.parse(ALL_KEYWORDS).buildUpon().build();
                        NavHelper.nav(mContext, uri.toString());
                    }
                });



            }

        }
    }

    /**
     * 我的聚焦绑定列表内容设置
     *
     * @param holder
     * @param listData
     */
    private void onBindViewHolderMyData(TListCommonHolder holder, TListData listData, int position) {

        // Rows with no MyListData or no feed are skipped, so a recycled holder keeps its previous
        // content.
        MyListData my = FocusUtil.getMyListData(listData);
        if (my != null) {

            KeyWordFeed feed = my.getFeed();
            if (feed != null) {
                // The four grid cell ids, in order; setListItemIcon fills them from the first four
                // pictures.
                int[] ids = FocusUtil.mergeIntToArray(R.id.list_item_four_image_1,
                        R.id.list_item_four_image_2,
                        R.id.list_item_four_image_3,
                        R.id.list_item_four_image_4);

                //设置列表Item图标
                setListItemIcon(holder.itemView, R.id.list_item_single_image_parent,
                        R.id.list_item_single_image, R.id.list_item_four_image_parent,
                        ids, feed);
                //设置title
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_title,feed.getName());
                //设置条目数据
                String feedCountText = StringUtil.makeTextAndEndFromResource(mContext,feed.getFeedCount(),R.string.focus_feed_count_endtext);
                // The count text combines the feed count with the focus_feed_count_endtext string
                // resource, looked up through mContext.
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_feed_count,feedCountText);

                //设置更新数据
                UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_my_is_update,!feed.isReaded());
                //设置更新时间
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_my_time,
                        DateUtil.getDateStr(timestamp, feed.getLastGmtModified()));
                //设置火焰图标
                UIUtil.setFireHot(holder.itemView, R.id.rb_fire_hot,feed.getHeatLevel());
                //设置列表底部分割线
                boolean isLastItem = false;
                // The divider is hidden only on the last my row. Example: one hot row, one header
                // and three my rows occupy indices 0 to 4, and 1+1+3-1 gives 4, so only index 4
                // hides it.
                if (position == mHotCount + mMyHeadCount + mMyDataCount - 1) {
                    isLastItem = true;
                }

                UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_bottom_splite,
                       !isLastItem);
            }

        }
    }

    /**
     * 新关注列表绑定列表内容设置
     *
     * @param holder
     * @param listData
     */
    private void onBindViewHolderRecommendData(TListCommonHolder holder, final int position, TListData listData) {

        // Skips missing rows or feeds the same way the my rows do, and also checks the holder
        // here.
        RecommendListData recommend = FocusUtil.getRecommendData(listData);
        if (holder != null && recommend != null) {

            final KeyWordFeed feed = recommend.getFeed();

            if (feed != null) {

                int[] ids = FocusUtil.mergeIntToArray(R.id.list_item_four_image_1,
                        R.id.list_item_four_image_2,
                        R.id.list_item_four_image_3,
                        R.id.list_item_four_image_4);

                //设置列表Item图标
                setListItemIcon(holder.itemView, R.id.list_item_single_image_parent,
                        R.id.list_item_single_image, R.id.list_item_four_image_parent,
                        ids, feed);
                //设置title
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_title,feed.getName());

                //设置条目数据
                String feedCountText = StringUtil.makeTextAndEndFromResource(mContext,feed.getFeedCount(),R.string.focus_feed_count_endtext);
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_feed_count,feedCountText);

                //设置更新数据
                UIUtil.setViewVisibleFromId(holder.itemView,R.id.list_item_my_is_update,!feed.isReaded());
                //设置更新时间
                UIUtil.setTextViewTextFromId(holder.itemView,R.id.list_item_my_time,
                        DateUtil.getDateStr(timestamp, feed.getLastGmtModified()));
                //设置关注点击
                UIUtil.setViewOnClickListenerFromId(holder.itemView,R.id.list_item_subscribe,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // isSubScribed is read at click time, not bind time, so the event posted
                        // matches the feed's flag at that moment. The position captured at bind
                        // time travels with the key id.
                        if (feed.isSubScribed()) {
                            SubscribeOffUIEvent event = new SubscribeOffUIEvent();
                            event.setKeyId(feed.getKeyId());
                            event.setPosition(position);
                            EventHelper.post(event);
                        } else {
                            SubscribeOnUIEvent event = new SubscribeOnUIEvent();
                            event.setKeyId(feed.getKeyId());
                            event.setPosition(position);
                            EventHelper.post(event);
                        }
                    }
                });

                //设置火焰图标
                UIUtil.setFireHot(holder.itemView,R.id.rb_fire_hot,feed.getHeatLevel());

                //设置关注按钮样式
                if (feed.isSubScribed()) {
                    // Both branches set both the background and the icon, so a recycled view never
                    // keeps part of the other subscription state.
                    UIUtil.setViewBackgroundFromId(holder.itemView,R.id.list_item_subscribe,R.drawable.focus_hot_list_item_has_subscribe_bg);
                    UIUtil.setImageViewFromResource(holder.itemView,R.id.list_item_subscribe,mContext,R.drawable.icon_subscribed);

                } else {
                    UIUtil.setViewBackgroundFromId(holder.itemView,R.id.list_item_subscribe,R.drawable.focus_hot_list_item_no_subscribe_bg);
                    UIUtil.setImageViewFromResource(holder.itemView,R.id.list_item_subscribe,mContext,R.drawable.icon_plus_13dp);
                }
            }
        }
    }

    /**
     * 设置列表图标
     *
     * @param parent
     * @param singleParentId    单图展示父类视图id
     * @param singleImageId 单图imageid
     * @param fourParentId     4图展示父类视图id
     * @param fourImageIds 4图每一子视图id
     * @param feed
     */
    private void setListItemIcon(View parent,int singleParentId,
                                 int singleImageId, int fourParentId,
                                 int[] fourImageIds, KeyWordFeed feed) {

        // A null feed leaves both image areas as they were.
        if (feed != null) {

            // Exactly one of the two areas is visible: the four-image grid when the feed has
            // enough pictures, otherwise the single cover.
            boolean showPicList = isShowPicList(feed.getPicList());
            UIUtil.setViewVisibleFromId(parent,singleParentId,!showPicList);
            UIUtil.setViewVisibleFromId(parent,fourParentId,showPicList);

            if (!showPicList) {
                // The cover is requested at 300x300 and Q75 quality through ImageUtil, the same as
                // each grid picture.
                String imageUrl = ImageUtil.adjustImageQuality(feed.getCoverPicUrl(), "300x300", ImageUtil.Quality.Q75);
                FocusUtil.setAnyImageViewFromId(parent,singleImageId,imageUrl);
            } else {
                //设置四张图标显示
                enumFourItemIcon(parent,fourImageIds,feed.getPicList());
            }

        }
    }

    /**
     * 设置四个icon的显示
     * @param parent
     * @param fourImageIds
     * @param imageList
     */
    private void enumFourItemIcon(View parent, int[] fourImageIds, List<String> imageList) {

        // count is at most four and at most the number of ids, and imageList must hold at least
        // count entries; isShowPicList ensures this for the only caller. Example: six pictures
        // fill the four cells with pictures 0 to 3.
        int count = Math.min(fourImageIds.length,MAX_FOUR_IMAGE_SIZE);
        for (int i = 0; i < count; i++) {
            int childId = fourImageIds[i];
            String imageUrl = ImageUtil.adjustImageQuality(imageList.get(i), "300x300", ImageUtil.Quality.Q75);
            FocusUtil.setAnyImageViewFromId(parent,childId,imageUrl);
        }
    }

    /**
     * 判定是否显示四张图片
     * @param piclist
     * @return
     */
    private boolean isShowPicList(List<String> piclist) {
        boolean bRet = false;
        // Example: three pictures return false and the single cover shows, while four or more
        // return true. A null list returns false.
        if (piclist != null && piclist.size() >= MAX_FOUR_IMAGE_SIZE) {
            bRet = true;
        }
        return bRet;
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater) {

        View pRet = null;
        // Null when init has not run yet or unInit has already run.
        if (mBaseicErrorView != null) {
            pRet = mBaseicErrorView.inflate(inflater);
        }
        return pRet;
    }

    @Override
    public void onBindErrorView(RecyclerView.ViewHolder holder, Object params) {

    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        // A null inflater yields null; otherwise the empty layout is inflated without a parent.
        View pRet = null;
        if (inflater != null) {
            pRet = inflater.inflate(R.layout.comment_list_empty_layout, null);
        }
        return pRet;
    }

    private TListData getTListDataFromPosition(int position) {
        TListData pRet = null;
        // Returns null for a missing item or any object that is not a TListData, and the binder
        // then treats the row as having nothing to bind.
        Object object = getItem(position);
        if (object != null && object instanceof TListData) {
            pRet = (TListData) object;
        }
        return pRet;
    }

    private void initErrorView() {
        mBaseicErrorView = new BasicErrorView();
        // Each init creates and registers a new error view; unInit unregisters it.
        mBaseicErrorView.register(errorViewListener);
    }

    private void unInitErrorView() {
        if (mBaseicErrorView != null) {
            // A second unInit does nothing, since the field is already null.
            mBaseicErrorView.unRegister();
            mBaseicErrorView = null;
        }
    }
}
