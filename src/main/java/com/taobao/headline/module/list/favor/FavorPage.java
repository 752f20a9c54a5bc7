/*
 * Loads and shows the user's liked feeds as a list page. requestMtopInterface asks the headline
 * service for favored feeds and marks a request as pending. convertResponseData turns the response
 * into feeds: it clears the pending flag, stores the server timestamp in LocalStore and drops
 * feeds whose id is 0. isNeedLoad refuses a new load while a request is pending. Favor broadcasts
 * forwarded by FavorFrame add or remove rows directly, so the list follows likes made elsewhere
 * without a reload.
 */
package com.taobao.headline.module.list.favor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.headline.LocalStore;
import com.taobao.headline.R;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.util.FeedUiConverter;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.FavorGetFeeds;
import com.taobao.headline.module.list.item.AdCell;
import com.taobao.headline.module.list.item.AdFeedItem;
import com.taobao.headline.module.list.item.ArticleFeedItem;
import com.taobao.headline.module.list.item.BigImageItem;
import com.taobao.headline.module.list.item.BigSquareImageItem;
import com.taobao.headline.module.list.item.CardFeedCell;
import com.taobao.headline.module.list.item.ColumnBarItem;
import com.taobao.headline.module.list.item.EmptyFeedItem;
import com.taobao.headline.module.list.item.ErrorItem;
import com.taobao.headline.module.list.item.FeedItem;
import com.taobao.headline.module.list.item.GalleryFeedItem;
import com.taobao.headline.module.list.item.GroupFeedCell;
import com.taobao.headline.module.list.item.ImageFeedCell;
import com.taobao.headline.module.list.item.LiveCell;
import com.taobao.headline.module.list.common.AListPage;
import com.taobao.headline.module.list.common.ListAdapter;
import com.taobao.headline.mtop.IHeadLineService;
import com.taobao.headline.mtop.MtopServiceFactory;
import com.taobao.headline.ui.tbaseadapter.TBaseAdapter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏页面
 * 
 */
public class FavorPage extends AListPage {

    // 是否已经发送请求了
    private boolean bRequestSended;

    /*
     * 初始化adapter
     */
    @Override
    protected TBaseAdapter newAdapter() {
        return new ListAdapter(this, ColumnBarItem.class, ArticleFeedItem.class, LiveCell.class,
                AdFeedItem.class, ErrorItem.class, GroupFeedCell.class, EmptyFeedItem.class,
                BigImageItem.class, GalleryFeedItem.class, BigSquareImageItem.class,CardFeedCell.class,ImageFeedCell.class,AdCell.class);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Runs after the base load so that an earlier empty-state panel does not stay over the
        // list.
        hideNoContentPanel();
    }

    /*
     * feed点击时跳转到详情页
     */
    @Override
    protected void onFeedItemClick(Feed feed) {
    	// Logs the click with the feed id before navigating. The detail URI receives the whole
    	// Feed, serialized in a bundle under "key_feed".
    	TBS.a.ctrlClicked(CT.Button, "Feed", new String[]{"feed_id="+feed.getFeedId()});
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_feed", feed);
        Nav.from(getActivity()).d().a(bundle)
                .a(Uri.parse("http://h5.mobile.example/headlines/hlFeedDetail.htm"));
    }

    /** 请求mtop接口 */
    @Override
    protected void requestMtopInterface() {
        IHeadLineService headLineService = MtopServiceFactory.getHeadLineService();
        GetFeedsCallBack getFeedsCallBack = new GetFeedsCallBack();
        // Holds the value saved by convertResponseData; on first use it is null and becomes 0.
        Long timeStamp = (Long) LocalStore.get("latest_server_time");
        timeStamp = timeStamp == null ? 0L : timeStamp;
        // The time argument is 0 while the adapter holds no content, and otherwise the stored
        // server time. For example, a stored 1500 with rows shown sends 1500, and the same stored
        // value with an empty list sends 0.
        headLineService.favor_GetFeeds(0L, -1,
                Long.valueOf(CollectionUtils.isEmpty(getAdapter().getContent()) ? 0L : timeStamp.longValue()),
                getFeedsCallBack);
        // Set after the call is issued; isNeedLoad reads it to avoid starting a second request
        // while this one is pending.
        bRequestSended = true;
    }

    /*
     * 转换接口返回的数据
     */
    @Override
    protected List<Feed> convertResponseData(Object data) {
        // Cleared first, so a null or empty response also allows the next load.
        bRequestSended = false;
        List<Feed> feeds = new ArrayList<Feed>();
        FavorGetFeeds.Data fgfd = (FavorGetFeeds.Data) data;
        // On null data or an empty feedList, the empty ArrayList is returned and the stored
        // timestamp keeps its previous value.
        if (fgfd != null && !CollectionUtils.isEmpty(fgfd.feedList)) {
            // 保存服务器时间，用于下次加载取数据
            LocalStore.put("latest_server_time", fgfd.timeStamp);
            // 过滤无效feed
            feeds = filterInvalidateAddFeed(fgfd.feedList);
        }
        return feeds;
    }

    /**
     * 过滤id为0的无效feed
     */
    private List<Feed> filterInvalidateAddFeed(List<Feed> feedList) {
        // Removes in place through the iterator, so the list passed in (the response's feedList)
        // is modified and returned as the same object. Calling remove on the list itself during
        // the loop would throw ConcurrentModificationException.
        Iterator<Feed> it = feedList.iterator();
        while (it.hasNext()) {
            Feed feed = it.next();
            if (feed.getId() == 0) {
                it.remove();
            }
        }
        return feedList;
    }

    /**
     * 判断是否需要重新load
     * 
     * @return true 需要重新load,否则 false
     */
    @Override
    protected boolean isNeedLoad() {
        // Needs both the base condition and no pending request; if a response is never converted,
        // this stays false.
        return super.isNeedLoad() && !bRequestSended;
    }

    /**
     * 创建自定义的面板
     */
    @Override
    protected View createCustomNoContentView() {
        // Inflated without a parent. Its button gets a FavorEmptyClickListener bound to this page.
        View emptyView = View.inflate(getActivity(), R.layout.headline_page_favor_no_content, null);
        emptyView.findViewById(R.id.btn_favor_go).setOnClickListener(
                new FavorEmptyClickListener(this));
        return emptyView;
    }

    @Override
    protected void setUpSubTabs() {
        // do nothing
    }

    @Override
    protected void onCreateDelegate(Bundle savedInstanceState) {
        super.onCreateDelegate(savedInstanceState);
    }

    @Override
    protected void columnTrace() {
    }

    @Override
    public void onFeedFavorNumChanged(Feed feed, boolean isFavor, long num) {
        // super runs first, then the rows are adjusted. A new like of a feed not yet listed
        // appends a converted row, and an unlike removes the existing row. A like of a listed
        // feed, or an unlike of an unlisted one, changes nothing.
        super.onFeedFavorNumChanged(feed, isFavor, num);
        FeedItem feedItem = FeedItem.findFeedByFeedId(getAdapter(), feed.getFeedId());
        if (isFavor) { // 新赞
            if (feedItem == null) {// 赞中不存在，需要新插入一个
                getAdapter().addListItem(FeedUiConverter.convertToUIBean(feed, getFrame()));
            }
        } else {
            if (feedItem != null) {
                getAdapter().removeListItem(feedItem);
            }
        }
    }
}
