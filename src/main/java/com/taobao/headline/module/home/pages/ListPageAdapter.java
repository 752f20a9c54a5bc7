/*
 * Row adapter used by the home, favor and column pages. It lets TBaseAdapter render each field,
 * then adjusts some fields by bean type and read status. Title and description colours dim once a
 * feed is Read, the tag view gets its tag data, and the top banner hides when its name is blank.
 * Clicking the column area of a feed row logs the feed's source name and then opens that feed's
 * column frame.
 */
package com.taobao.headline.module.home.pages;

import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.TextView;

import com.taobao.headline.APage;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.module.home.FeedStatusDao;
import com.taobao.headline.module.home.SpecialColumnsFrame;
import com.taobao.headline.ui.TBaseAdapter;
import com.taobao.headline.ui.TagTextView;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

class ListPageAdapter extends TBaseAdapter
{
    
    /**
     * The page whose frame opens column pages on click.
     */
    private APage page;
    
    ListPageAdapter(APage ctx, ImagePoolBinder imagePoolBinder, Class<?>... beanClass)
    {
        super(imagePoolBinder, beanClass);
        this.page = ctx;
    }
    
    @Override
    protected void renderItemFieldToView(View field, Object data, Object beanData)
    {
        // Base rendering runs first, so the colours and visibility set below override it.
        super.renderItemFieldToView(field, data, beanData);
        if (com.taobao.headline.b.d.tv_feed_title == field.getId() && beanData instanceof com.taobao.headline.module.home.a.a)
        {
            FeedStatusDao.FeedStatus status = ((com.taobao.headline.module.home.a.a) beanData).getStatus();
            TextView title = (TextView) field;
            // Read titles are grey 0xFF666666 and unread titles black; the description below
            // shifts one step lighter in the same way.
            if (status == FeedStatusDao.FeedStatus.Read)
                title.setTextColor(0xFF666666);
            else
                title.setTextColor(0xFF000000);
        }

        if (com.taobao.headline.b.d.tv_feed_desc == field.getId() && beanData instanceof com.taobao.headline.module.home.a.a)
        {
            FeedStatusDao.FeedStatus status = ((com.taobao.headline.module.home.a.a) beanData).getStatus();
            TextView title = (TextView) field;
            if (status == FeedStatusDao.FeedStatus.Read)
                title.setTextColor(0xFF999999);
            else
                title.setTextColor(0xFF666666);
        }
        
        if (com.taobao.headline.b.d.tv_feed_tag == field.getId() && beanData instanceof com.taobao.headline.module.home.a.a)
        {
            // A null tag value leaves the view as the base render left it.
            if (data != null)
                ((TagTextView) field).setFeedTag((GetBaseData.Data.a) data);
        }

        if (com.taobao.headline.b.d.tv_top_banner == field.getId() && beanData instanceof com.taobao.headline.module.home.a.e)
        {
            String content = ((com.taobao.headline.module.home.a.e) beanData).getName();
            // Whitespace-only names count as blank, e.g. "  " hides the banner.
            if (content != null && content.trim().length() > 0)
                field.setVisibility(View.VISIBLE);
            else
                field.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void bindListenerToFieldView(View field, Object data, TBaseAdapter.a beanData)
    {
        // Only the column area of feed rows gets a listener, and the Feed is captured when the row
        // is bound.
        if (com.taobao.headline.b.d.ll_special == field.getId() && beanData instanceof com.taobao.headline.module.home.a.a)
        {
            field.setOnClickListener(new ColumnClickListener(((com.taobao.headline.module.home.a.a) beanData).getMetaData()));
        }
    }
    
    private class ColumnClickListener implements View.OnClickListener
    {
        
        private Feed feed;
        
        public ColumnClickListener(Feed feed)
        {
            this.feed = feed;
        }
        
        @Override
        public void onClick(View v)
        {
            // The click is logged with the column name before the frame is forwarded.
            TBS.Adv.ctrlClicked(CT.Button, "Columns", new String[]{"columns_name="+feed.getSource()});
            SpecialColumnsFrame.forward(page.getFrame(), feed);
        }
    }
}
