/*
 * Lists the feeds of one column, chosen by the source id of the Feed passed as the page parameter.
 * onLoad captures that Feed before the base load runs, and each request is made by its source id
 * and the last feed id. isNeedLoad forces a reload when no Feed has been captured yet or when the
 * parameter now names another source. Row clicks pass the source id to the detail page.
 */
package com.taobao.headline.module.home.pages;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.MtopTaobaoFiveminColumnGetColumnListResponseData;
import com.taobao.headline.mtop.IHeadLineService;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;

import java.util.List;

public class SpecialColumnPage extends AListPage
{
    
    /**
     * The parameter Feed as of the last onLoad; it supplies the source id and the title and is
     * compared with the current parameter.
     */
    private Feed zygoteFeed;
    
    @Override
    protected void onLoad()
    {
        this.zygoteFeed = (Feed) getObjectParam();
        super.onLoad();
    }
    
    @Override
    protected int getPageType()
    {
        return 2;
    }
    
    @Override
    protected boolean isNeedLoad()
    {
        Feed feed = (Feed) getObjectParam();
        // E.g. a captured source 12 and a new parameter with source 15 trigger a load even when
        // the base class would not.
        return zygoteFeed == null 
                || feed.getSourceId() != zygoteFeed.getSourceId()
                || super.isNeedLoad();
    }
    
    @Override
    protected TBaseAdapter newAdapter()
    {
        return new ListPageAdapter(this, getImagePoolBinder(), com.taobao.headline.module.home.a.f.class,
                com.taobao.headline.module.home.a.d.class, com.taobao.headline.module.home.a.g.class){
            @Override
            protected void renderItemFieldToView(View field, Object data, Object beanData)
            {
                super.renderItemFieldToView(field, data, beanData);
                // 专栏页内不再显示专栏入口
                if(beanData instanceof com.taobao.headline.module.home.a.a && com.taobao.headline.b.d.ll_special == field.getId())
                    field.setVisibility(View.GONE);
            }
        };
    }
    
    @Override
    protected void onFeedItemClick(Feed feed)
    {
        TBS.Adv.ctrlClicked(CT.Button, "Feed", new String[] {"columns_name="+feed.getSource(), "feed_id="+feed.getFeedId()});
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_feed", feed);
        bundle.putInt("key_type", 0x2);
        // Unlike the home and favor pages, the type id carries the column's source id.
        bundle.putLong("key_type_id", feed.getSourceId());
        Nav.from(Globals.getApplication()).skipPreprocess()
                .withExtras(bundle)
                .toUri(Uri.parse("http://h5.m.taobao.com/headlines/hlFeedDetail.htm"));
    }
    
    @Override
    protected void requestMtopInterface(IHeadLineService service, AListPage.a listener)
    {
        // Depends on zygoteFeed having been set by onLoad.
        service.column_GetColumnList(zygoteFeed.getSourceId(), -1l, getLastFeedId(), listener);
    }
    
    @Override
    protected List<Feed> convertRespData(Object data)
    {
        MtopTaobaoFiveminColumnGetColumnListResponseData mtopData = (MtopTaobaoFiveminColumnGetColumnListResponseData) data;
        // Returns the reply's list as is, without the id-0 filtering that FavorPage applies.
        return mtopData.getFeedList();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        // Uses the column's source name as the title, so zygoteFeed must already be set.
        setTitle(zygoteFeed.getSource());
        super.onCreateOptionsMenu(menu, menuinflater);
        addFavorMenuItem(this, menu);
    }

}
