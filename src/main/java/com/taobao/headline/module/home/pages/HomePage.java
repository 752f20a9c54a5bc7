/*
 * Runs the main feed list. onLoad shows the loading mask and fetches base data; on success it
 * stores the category and tag lists and then requests the first feed bundle. Pull-down requests a
 * new bundle and pull-up requests feeds after the last feed id shown; each reply goes into
 * memCache and then into the adapter. After every load, success or failure, loadWindUp hides the
 * mask, picks the list or the empty panel, and ends the pull gesture. Each network callback
 * returns early once the frame is destroyed, and onFeedViewNumChanged updates a row's view count
 * and marks it read both in the adapter and in FeedStatusDao.
 */
package com.taobao.headline.module.home.pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.APage;
import com.taobao.headline.bean.Category;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.bean.pojo.GetFeedBundle;
import com.taobao.headline.bean.pojo.GetFeedsFrom;
import com.taobao.headline.module.home.FeedStatusDao;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.headline.ui.listener.GoTopScrollListener;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.feature.view.TListView;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomePage extends APage implements IViewNumChangeListener
{
    
    /**
     * Receives every reply's stickies, feeds, hasMore flag and timestamp through its chained a
     * calls before the adapter is refreshed; isNeedLoad returns its c result.
     */
    private e memCache = new e();
    /**
     * Id of the feed to scroll to after the first bundle loads; 0 when the page was opened without
     * a parameter.
     */
    private Long anchorFeedId;
    private PullToRefreshFeature pullToRefresh;
    private TListView panelHome;
    /**
     * Stays null until setupPanels runs, which is why positionOfFeed and getLastFeedIdInUI check
     * for null.
     */
    TBaseAdapter adapter;
    
    @SuppressLint("InflateParams")
    @Override
    protected View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the container's layout params are not applied; this is
        // what the InflateParams suppression covers.
        final View panelMainContent = inflater.inflate(com.taobao.headline.b.e.headline_page_main_home, null);

        // 没有传入参数时锚点Feed为0
        this.anchorFeedId = getObjectParam() == null ? 0l : (Long) getObjectParam();
        
        setupPanels(panelMainContent);
        return panelMainContent;
    }


    /**
     * 加载首页所需要的组件. 获取相关的基础数据. 获取首页的各个栏目的初始数据
     */
    protected void onLoad()
    {
        // Both panels are shown up front; loadWindUp or the base-data error path hides them later.
        showNoContentPanel();
        showLoadingMaskLayout();
        // 获取首页的基础数据，并发后续资源加载
        com.taobao.headline.mtop.c.getHeadLineService().feed_GetBaseData(new BaseDataListener());
    }

    @Override
    protected boolean isNeedLoad()
    {
        //根据数据源判定是否需要刷新数据
        return memCache.c();
    }

    private void setupPanels(final View panelMain)
    {
        // Both pull directions are enabled; PullListener maps pull-down to a new feed bundle and
        // pull-up to feeds after the last row.
        pullToRefresh = new PullToRefreshFeature(getActivity());
        pullToRefresh.setOnPullToRefreshListener(new PullListener());
        pullToRefresh.enablePullDownToRefresh(true);
        pullToRefresh.enablePullUpToRefresh(true);
        pullToRefresh.setPullUpToRefreshAuto(true);

        panelHome = (TListView) panelMain.findViewById(com.taobao.headline.b.d.lv_home);
        panelHome.setOnScrollListener(new GoTopScrollListener(panelHome, 0));
        panelHome.addFeature(pullToRefresh);
        adapter = new ListPageAdapter(this, getImagePoolBinder(), com.taobao.headline.module.home.a.f.class,
                com.taobao.headline.module.home.a.d.class, com.taobao.headline.module.home.a.g.class,
                com.taobao.headline.module.home.a.c.class, com.taobao.headline.module.home.a.e.class);
        // The category icon is optional in the layout, so a missing view is simply skipped.
        enableCategoryTag(panelMain);
        panelHome.setAdapter(adapter);
        panelHome.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // With header views the ListView can report ids outside the content list, e.g. -1
                // for a header, so out-of-range ids are ignored.
                if (id >= adapter.getContent().size() || id < 0)
                {
                    return;
                }

                TBaseAdapter.a baseBean = (TBaseAdapter.a) adapter.getContent().get((int) id);

                // Only feed-type rows navigate; other bean types do nothing on click.
                if (baseBean instanceof com.taobao.headline.module.home.a.a)
                {
                    /**
                     * 取META数据 ，且不管是普通的FEED ，还是 ICONFEED 都可以进行跳转
                     */
                    Feed feed = ((com.taobao.headline.module.home.a.a) baseBean).getMetaData();
                    
                    // Rows of bean class e are logged as TopBanner and every other feed row as
                    // Feed; both open the same detail page.
                    if(baseBean instanceof com.taobao.headline.module.home.a.e)
                        TBS.Adv.ctrlClicked(CT.Button, "TopBanner", new String[]{"feed_id="+feed.getFeedId()});
                    else
                        TBS.Adv.ctrlClicked(CT.Button, "Feed", new String[]{"feed_id="+feed.getFeedId()});
                    
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_feed", feed);
                    // key_type 1 here; FavorPage sends 4 and SpecialColumnPage 2.
                    bundle.putInt("key_type", 1);
                    // 大类ID忽略掉，没有意义
                    bundle.putLong("key_type_id", 0);
                    Nav.from(Globals.getApplication()).skipPreprocess()
                            .withExtras(bundle)
                            .toUri(Uri.parse("http://h5.m.taobao.com/headlines/hlFeedDetail.htm"));
                }
            }

        });
        
    }

    private void enableCategoryTag(final View panelMain)
    {
        View view = panelMain.findViewById(com.taobao.headline.b.d.iv_category);
        if( view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener( new g(this));
        }
    }

    @Override
    protected void onCreateDelegate(Bundle savedInstanceState)
    {
        // Requests an options menu, which onCreateOptionsMenu fills with the logo background and
        // the favor item.
        setHasOptionsMenu(true);
        super.onCreateDelegate(savedInstanceState);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Unlike the list pages, the home title uses a logo background instead of text.
        setTitleBg(com.taobao.headline.b.c.fivemin_logo);
        AListPage.addFavorMenuItem(this, menu);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with a non-cancelled result and a data intent is handled; a
        // selected category forwards the frame to CategoryPage with that category.
        if (100 == requestCode && resultCode != android.app.Activity.RESULT_CANCELED && data != null)
        {
            Category category = (Category) data.getSerializableExtra("key_bundle_selected_category");
            if (category != null)
            {
                getFrame().forward(
                        CategoryPage.class,
                        null,
                        category);
            }
        }
    }

    /**
     * Both directions ask for 10 feeds; pull-down passes memCache.b(), while pull-up passes the id
     * of the last feed row shown, or 0 when there is none.
     */
    private class PullListener implements PullToRefreshFeature.OnPullToRefreshListener
    {
        @Override
        public void onPullDownToRefresh()
        {
            //加载头部数据
            com.taobao.headline.mtop.c.getHeadLineService().feed_GetFeedBundle(memCache.b(), 10, new FeedBundleListener(false));
        }

        @Override
        public void onPullUpToRefresh()
        {
            // 加载尾部数据.
            com.taobao.headline.mtop.c.getHeadLineService().fivemin_GetFeedsFrom(getLastFeedIdInUI(), 10, new LoadMoreListener());
        }
    }

    /* start 基础数据 获取相关 */
    private class BaseDataListener implements IRemoteBaseListener
    {
        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo baseOutDo, Object arg3)
        {
            // Returns at once when the frame is gone, so no views of a destroyed page are touched.
            if (getFrame().isDestroyed())
                return;
            GetBaseData.Data baseData = (GetBaseData.Data) baseOutDo.getData();
            // The category and tag lists are stored before the first feed bundle is requested.
            com.taobao.headline.a.put("key_category_list", baseData.categories);
            com.taobao.headline.a.put("key_tag_list", baseData.tags);
            // The initial load uses FeedBundleListener(true), which may scroll to the anchor feed
            // and shows no toast.
            com.taobao.headline.mtop.c.getHeadLineService().feed_GetFeedBundle(memCache.b(), 10, new FeedBundleListener(true));
        }

        @Override
        public void onError(int arg0, MtopResponse arg1, Object arg2)
        {
            if (getFrame().isDestroyed())
                return;
            // On failure no feed request is made, and both the mask and the empty panel are
            // hidden.
            hideLoadingMaskLayout();
            hideNoContentPanel();
        }

        @Override
        public void onSystemError(int arg0, MtopResponse arg1, Object arg2)
        {
            if (getFrame().isDestroyed())
                return;
            hideLoadingMaskLayout();
            hideNoContentPanel();
        }

    }
    
    /**
     * Shared failure handling: both error paths end the load through loadWindUp just as success
     * does; onSuccess is empty and is supplied by the subclasses.
     */
    private class RefreshErrorListener implements IRemoteBaseListener
    {

        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3)
        {
        }

        @Override
        public void onError(int arg0, MtopResponse arg1, Object arg2)
        {
            if (getFrame().isDestroyed())
                return;
            loadWindUp();
        }

        @Override
        public void onSystemError(int arg0, MtopResponse arg1, Object arg2)
        {
            if (getFrame().isDestroyed())
                return;
            loadWindUp();
        }
        
    }
    
    private class FeedBundleListener extends RefreshErrorListener
    {
        
        /**
         * True only for the request made after base data; pull-down refreshes pass false.
         */
        private boolean initialLoad;
        
        public FeedBundleListener(boolean initialLoad)
        {
            this.initialLoad = initialLoad;
        }

        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3)
        {
            if (getFrame().isDestroyed())
                return;
            GetFeedBundle.Data data = (GetFeedBundle.Data) arg2.getData();
            List<Feed> feedsFromServer = data.feeds;
            // 只取第一个置顶小板块
            GetFeedBundle.Data.a feedsStickies = com.taobao.headline.utils.a.isEmpty(data.stickies) ? null : data.stickies.get(0);
            
            // Stickies, then feeds with hasMore and the last feed id shown, then the timestamp are
            // chained into memCache in that order.
            e updated = memCache.a(feedsStickies)
                    .a(feedsFromServer, data.hasMore, getLastFeedIdInUI())
                    .a(data.timestamp);

            // The adapter is rendered only after all three merges, so getLastFeedIdInUI in the
            // chain above still reads the rows from before this reply.
            updated.a().a(adapter, getActivity());
            // Scrolls only on the first load and only when memCache.c() is false afterwards;
            // positionOfFeed returns 0 for an unknown anchor, so the list then stays at the top.
            if (initialLoad && !memCache.c())
            {
                int position = positionOfFeed(anchorFeedId);
                panelHome.setSelection(position);
            }
            if (!initialLoad)
            {
                // For refreshes summary.c picks the toast: 0 shows the no-feed text, while e.g. 3
                // shows the new-feed text formatted with 3.
                e.a summary = updated.d();
                if (summary.c == 0)
                {
                    com.taobao.headline.utils.f.toast(getActivity(),
                            getActivity().getString(com.taobao.headline.b.f.headline_feed_no_feed), null,
                            Toast.LENGTH_SHORT);
                }
                else
                {
                    com.taobao.headline.utils.f.toast(
                            getActivity(),
                            getActivity().getString(com.taobao.headline.b.f.headline_feed_new_feed, summary.c), null,
                            Toast.LENGTH_SHORT);
                }
            }
            // Reached on every success path, after any toast.
            loadWindUp();
        }
    }
    
    private class LoadMoreListener extends RefreshErrorListener
    {
        @Override
        public void onSuccess(int arg0, MtopResponse arg1, BaseOutDo arg2, Object arg3)
        {
            if (getFrame().isDestroyed())
                return;
            GetFeedsFrom.Data data = (GetFeedsFrom.Data) arg2.getData();
            List<Feed> feedsFromServer = data.result;
            // Pull-up results pass through memCache's single-argument a before the adapter
            // refresh; no toast or scroll follows.
            memCache.a(feedsFromServer).a().a(adapter, getActivity());
            loadWindUp();
        }
    }
    /* end 基础数据 获取相关 */

    /* 下面是 feed 相关 */

    @Override
    public void onFeedViewNumChanged(long feedId, int viewNumber)
    {
        // Does nothing when no row has this id.
        com.taobao.headline.module.home.a.a feedById = com.taobao.headline.module.home.a.a.findFeedById(adapter, feedId);
        if (feedById != null)
        {
            feedById.setViewNum(viewNumber);
            // The status is set on the row for rendering and also recorded through FeedStatusDao.
            feedById.setStatus(FeedStatusDao.FeedStatus.Read);
            new FeedStatusDao(getActivity()).markFeedStatus(feedById.getMetaData(), FeedStatusDao.FeedStatus.Read);
            // Both the row and the adapter are notified, since the title and description colours
            // in ListPageAdapter depend on this status.
            feedById.notifyContentChanged();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取某个Feed 在UI中出现的位置
     */
    private int positionOfFeed(long id)
    {
        // Returns 0 for a missing adapter, empty content or an id not found.
        if (adapter == null || com.taobao.headline.utils.a.isEmpty(adapter.getContent()))
            return 0;
        List<TBaseAdapter.a> feedList = adapter.getContent();
        final int size = feedList.size();
        for (int i = 0; i < size; i++)
        {
            TBaseAdapter.a bean = feedList.get(i);
            if (bean instanceof com.taobao.headline.module.home.a.a
                    && id == ((com.taobao.headline.module.home.a.a) bean).getMetaData().getId())
            {
                // Header rows come before adapter items in the ListView, e.g. one header and the
                // anchor at index 4 give position 5.
                return panelHome.getHeaderViewsCount() + i;
            }
        }
        return 0;
    }

    /**
     * 获取 最后一个刷出来的 Feed的id
     */
    private long getLastFeedIdInUI()
    {
        // Scans from the end and skips non-feed rows, e.g. content [feed 11, feed 12, other bean]
        // yields 12; with no feed rows it yields 0.
        if (adapter == null || com.taobao.headline.utils.a.isEmpty(adapter.getContent()))
            return 0l;
        List<TBaseAdapter.a> feedList = adapter.getContent();
        for (int i = feedList.size() - 1; i >= 0; i--)
        {
            if (feedList.get(i) instanceof com.taobao.headline.module.home.a.a)
                return ((com.taobao.headline.module.home.a.a) (feedList.get(i))).getMetaData().getId();
        }
        return 0l;
    }

    /**
     * With rows, the list shows and the empty panel hides; with none, the list is GONE and the
     * empty panel shows. The pull indicator is reset in both cases.
     */
    private void loadWindUp()
    {
        hideLoadingMaskLayout();
        if (!com.taobao.headline.utils.a.isEmpty(adapter.getContent()))
        {
            hideNoContentPanel();
            panelHome.setVisibility(View.VISIBLE);
        }
        else
        {
            showNoContentPanel();
            panelHome.setVisibility(View.GONE);
        }
        pullToRefresh.onPullRefreshComplete();
    }

}
