/*
 * Shows the feeds the user has liked, built on AListPage. newAdapter supplies the rows,
 * requestMtopInterface asks the head-line service for liked feeds, and convertRespData turns the
 * reply into a Feed list with id-0 entries dropped. The bRequestSended flag is set when a request
 * goes out and cleared when its reply is converted, so isNeedLoad refuses a second load while one
 * is pending. A broadcast receiver lives from onCreateDelegate to onDestroy and adds or removes
 * rows as a feed's like state changes, so the list follows those changes without a reload.
 */
package com.taobao.headline.module.home.pages;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.MtopTaobaoFiveminFavorGetFeedsResponseData;
import com.taobao.headline.module.FavorFeedChangeBroadcast;
import com.taobao.headline.mtop.IHeadLineService;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 掌上看点【我赞过的】列表页面
 * 
 */
public class FavorPage extends AListPage
{

    /**
     * True from the moment a request is issued until convertRespData runs for its reply;
     * isNeedLoad uses it to block overlapping loads.
     */
    private boolean bRequestSended;
    /**
     * Registered in onCreateDelegate and unregistered in onDestroy.
     */
    private FeedFavorStatusChangedReceiver receiver;
    
    @Override
    protected TBaseAdapter newAdapter()
    {
        // Registers three row bean classes, a subset of the five that HomePage passes.
        return new ListPageAdapter(this, getImagePoolBinder(), com.taobao.headline.module.home.a.f.class,
                com.taobao.headline.module.home.a.d.class, com.taobao.headline.module.home.a.g.class);
    }

    protected void onLoad()
    {
        super.onLoad();
        hideNoContentPanel();
    }
    
    @Override
    protected void onFeedItemClick(Feed feed)
    {
        TBS.Adv.ctrlClicked(CT.Button, "Feed", new String[] {"feed_id=" + feed.getFeedId()});
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_feed", feed);
        // Detail requests from this page carry key_type 4, where HomePage sends 1 and
        // SpecialColumnPage sends 2.
        bundle.putInt("key_type", 0x4);
        // 大类ID忽略掉，没有意义
        bundle.putLong("key_type_id", 0);
        Nav.from(Globals.getApplication()).skipPreprocess()
                .withExtras(bundle)
                .toUri(Uri.parse("http://h5.m.taobao.com/headlines/hlFeedDetail.htm"));
    }
    
    @Override
    protected void requestMtopInterface(IHeadLineService service, AListPage.a listener)
    {
        // The stored time is written by convertRespData from the last reply that had feeds; before
        // any such reply it is absent, so null falls back to 0.
        Long timeStamp = (Long) com.taobao.headline.a.get("latest_server_time");
        timeStamp = timeStamp == null ? 0l : timeStamp;
        // With no rows shown the request sends 0 instead of the stored time, e.g. a stored time of
        // 1500 is ignored while the adapter content is empty.
        final boolean isContentEmpty = com.taobao.headline.utils.a.isEmpty(getAdapter().getContent());
        // 加载到头部
        service.favor_GetFeeds(0l, -1, isContentEmpty ? 0l : timeStamp, listener);
        // Set only after the call returns; if favor_GetFeeds throws, the flag stays false.
        bRequestSended = true;
    }
    
    @Override
    protected List<Feed> convertRespData(Object data)
    {
        // Cleared before any parsing, so even a null or empty reply allows the next load.
        bRequestSended = false;
        
        List<Feed> ret = new ArrayList<Feed>();
        
        MtopTaobaoFiveminFavorGetFeedsResponseData mtopData = (MtopTaobaoFiveminFavorGetFeedsResponseData) data;
        // A null reply or an empty feed list yields an empty list and leaves the stored server
        // time untouched.
        if (mtopData != null && !com.taobao.headline.utils.a.isEmpty(mtopData.getFeedList()))
        {
            com.taobao.headline.a.put("latest_server_time", mtopData.getTimeStamp());
            ret = filterInvalidateAddFeed(mtopData.getFeedList());
        }
        return ret;
    }

    /**
     * 过滤掉无效的 Feed
     */
    private List<Feed> filterInvalidateAddFeed(List<Feed> ret)
    {
        // 过滤掉 id = 0 的Feed数据
        Iterator<Feed> iterator = ret.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException; the list passed
        // in is changed in place and then returned.
        while (iterator.hasNext())
        {
            Feed feed = iterator.next();
            long id = feed.getId();
            // Only an id of exactly 0 drops a feed, e.g. ids [5, 0, 7] leave [5, 7].
            if (id == 0)
                iterator.remove();
        }
       
        return ret;
    }

    @Override
    protected boolean isNeedLoad()
    {
        // Besides the base condition, no load starts while a request is pending.
        return super.isNeedLoad() && !bRequestSended;
    }

    @Override
    protected int getPageType()
    {
        // Returns 3, where SpecialColumnPage returns 2.
        return 3;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // The title is set before the base class builds the menu.
        setTitle("我赞过的");
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    @Override
    protected View createCustomNoContentView()
    {
        View noContentView = View.inflate(getActivity(), com.taobao.headline.b.e.headline_page_favor_no_content, null);
        noContentView.findViewById(com.taobao.headline.b.d.btn_favor_go).setOnClickListener(new d(this));
        return noContentView;
    }
    
    @Override
    protected void onCreateDelegate(Bundle savedInstanceState)
    {
        super.onCreateDelegate(savedInstanceState);
        receiver = new FeedFavorStatusChangedReceiver();
        receiver.register();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        receiver.unregister();
    }

    /**
     * A like adds the feed as a new row unless a row with that id exists, and an unlike removes
     * the matching row if present, so a repeated broadcast for the same feed changes nothing.
     */
    private class FeedFavorStatusChangedReceiver extends FavorFeedChangeBroadcast.AReceiver
    {
        // 赞状态变化时同步增删列表项
        @Override
        protected void onFavorChanged(Feed feed, boolean isZan)
        {
            // Lookup is by Feed.getId, the same id the filter checks for 0.
            com.taobao.headline.module.home.a.a feedById =
                    com.taobao.headline.module.home.a.a.findFeedById(getAdapter(), feed.getId());
            if (isZan)
            {
                if(feedById == null){
                    getAdapter().addListItem(com.taobao.headline.utils.b.convertToUIBean(feed, getFrame()));
                }
            }
            else
            {
                if(feedById != null){
                    getAdapter().removeListItem(feedById);
                }
            }
        }
    }

}
