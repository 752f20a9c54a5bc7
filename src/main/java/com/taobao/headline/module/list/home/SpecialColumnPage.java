/*
 * Shows one feed column as a pageable list, optionally topped by up to ten sub-tab buttons built
 * from the column's subMenu. The column travels in the fragment arguments from newInstance and is
 * read back into the inherited mColumn when the view is created. setUpSubTabs binds the buttons to
 * a header added to the list or, when the base page reports no data, to a backup header inside the
 * container. Clicking a sub-tab stores its label in mSubTabName and reloads, and
 * requestMtopInterface sends that label with the column id and last feed id to the column-list
 * service. Feed clicks, pull-downs, sub-tab switches and the last visible position are reported as
 * analytics events.
 */
package com.taobao.headline.module.list.home;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.core.UserIdProvider;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData;
import com.taobao.headline.bean.pojo.GetColumnList;
import com.taobao.headline.module.list.item.AdCell;
import com.taobao.headline.module.list.item.AdFeedItem;
import com.taobao.headline.module.list.item.ArticleFeedItem;
import com.taobao.headline.module.list.item.BigImageItem;
import com.taobao.headline.module.list.item.BigSquareImageItem;
import com.taobao.headline.module.list.item.CardFeedCell;
import com.taobao.headline.module.list.item.ColumnBarItem;
import com.taobao.headline.module.list.item.EmptyFeedItem;
import com.taobao.headline.module.list.item.ErrorItem;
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

import java.util.List;

public class SpecialColumnPage extends AListPage
{

    /**
     * Label of the chosen sub-tab; null until one is clicked, in which case initSubTabs highlights
     * the first button and both the request and the detail navigation carry null.
     */
    private String mSubTabName = null;
    private TBaseAdapter mAdapter;
    /**
     * Inflated on the first setUpSubTabs call; while it is still null, the first call has not
     * happened yet.
     */
    private View mListViewHeader;
    /**
     * The ten button views of whichever header was bound last: indices 0 to 4 are the first row
     * and 5 to 9 the second.
     */
    private TextView[] mTextViews;
    /**
     * Same text as the argument key written in newInstance and read in onCreateViewDelegate.
     */
    public static final String SPECIAL_COLUMN = "special_column";
    private View mListHeaderBackup;

    public static SpecialColumnPage newInstance(GetBaseData.Data.Column column)
    {
        SpecialColumnPage specialcolumnpage = new SpecialColumnPage();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreateViewDelegate.
        bundle.putParcelable("special_column", column);
        specialcolumnpage.setArguments(bundle);
        return specialcolumnpage;
    }

    protected View onCreateViewDelegate(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Restores the column before the base class builds the view, so mColumn is already set for
        // anything the base class does during creation.
        mColumn = (GetBaseData.Data.Column) getArguments().getParcelable("special_column");
        return super.onCreateViewDelegate(layoutinflater, viewgroup, bundle);
    }

    @SuppressLint({"InflateParams"})
    protected void setUpSubTabs()
    {
        // First call: inflate the header, add it to the list and keep it only if the column has
        // sub-tabs; later calls reuse it or switch to the backup header.
        if(mListViewHeader == null)
        {
            mListViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.headline_listview_header, null);
            mListView.addHeaderView(mListViewHeader);
            if(mColumn != null && mColumn.subMenu != null && mColumn.subMenu.length > 0)
            {
                LinearLayout secondLine = (LinearLayout) mListViewHeader.findViewById(R.id.submenu_line2);
                mListViewHeader.setVisibility(View.VISIBLE);
                // Five or fewer entries fit on the first row, so the second row is removed from
                // layout; with 3 entries row two is gone and views 3 and 4 are made invisible by
                // hideUnusableSubTabs.
                if(mColumn.subMenu.length <= 5)
                {
                    secondLine.setVisibility(View.GONE);
                    mListViewHeader.invalidate();
                }
                mTextViews = createSubTabViews(mListViewHeader);
                initSubTabs();
                hideUnusableSubTabs();
            } else
            {
                // Without sub-tabs the header is taken back out of the list, but mListViewHeader
                // stays non-null, so the next call takes the other branch.
                mListView.removeHeaderView(mListViewHeader);
            }
        } else
        {
            // Backup copy of the header that lives in the page container rather than in the list;
            // with no data the buttons are bound to this copy instead.
            mListHeaderBackup = fl_container.findViewById(R.id.listview_header_backup);
            if(mNoDataFlag)
            {
                if(mColumn != null && mColumn.subMenu != null && mColumn.subMenu.length > 0)
                {
                    LinearLayout secondLine = (LinearLayout) mListHeaderBackup.findViewById(R.id.submenu_line2);
                    mListHeaderBackup.setVisibility(View.VISIBLE);
                    if(mColumn.subMenu.length <= 5)
                    {
                        secondLine.setVisibility(View.GONE);
                        mListHeaderBackup.invalidate();
                    }
                    mTextViews = createSubTabViews(mListHeaderBackup);
                    initSubTabs();
                    hideUnusableSubTabs();
                }
            } else
            {
                // With data present the backup is hidden and the buttons are rebound to the header
                // inside the list.
                mListHeaderBackup.setVisibility(View.GONE);
                mTextViews = createSubTabViews(mListViewHeader);
                initSubTabs();
                hideUnusableSubTabs();
            }
        }
    }

    /**
     * Labels each used button, attaches one shared click listener and marks one as selected: the
     * first when mSubTabName is empty, otherwise the one whose text equals mSubTabName; the rest
     * get the plain background and the unread text colour. subMenu must have at most ten entries,
     * the length of mTextViews.
     */
    private void initSubTabs()
    {
        android.view.View.OnClickListener onclicklistener = new SubTabClickListener();
        Resources resources = getActivity().getResources();
        int i = 0;
        do
        {
            if(i >= mColumn.subMenu.length)
                return;
            mTextViews[i].setText(mColumn.subMenu[i]);
            mTextViews[i].setOnClickListener(onclicklistener);
            if(TextUtils.isEmpty(mSubTabName))
            {
                if(i == 0)
                    mTextViews[i].setBackground(resources.getDrawable(R.drawable.headline_subtab_textview_bounds_selected));
                else
                {
                    mTextViews[i].setBackground(resources.getDrawable(R.drawable.headline_subtab_textview_bounds));
                    mTextViews[i].setTextColor(getActivity().getResources().getColor(R.color.feed_title_unread));
                }
            } else
            if(mSubTabName.equals(mTextViews[i].getText().toString()))
                mTextViews[i].setBackgroundResource(R.drawable.headline_subtab_textview_bounds_selected);
            else
            {
                mTextViews[i].setBackgroundResource(R.drawable.headline_subtab_textview_bounds);
                mTextViews[i].setTextColor(getActivity().getResources().getColor(R.color.feed_title_unread));
            }
            i++;
        } while(true);
    }

    /**
     * Makes the buttons past the last subMenu entry invisible rather than gone, so they keep their
     * space in the row; with 7 entries, indices 7 to 9 are hidden.
     */
    private void hideUnusableSubTabs()
    {
        int i = mColumn.subMenu.length;
        do
        {
            if(i >= mTextViews.length)
                return;
            mTextViews[i].setVisibility(View.INVISIBLE);
            i++;
        } while(true);
    }

    /**
     * Collects the ten button views of the given header in row order, so index i lines up with
     * subMenu[i] in initSubTabs.
     */
    private TextView[] createSubTabViews(View view)
    {
        TextView atextview[] = new TextView[10];
        atextview[0] = (TextView) view.findViewById(R.id.headline_column_submenu_line00);
        atextview[1] = (TextView) view.findViewById(R.id.headline_column_submenu_line01);
        atextview[2] = (TextView) view.findViewById(R.id.headline_column_submenu_line02);
        atextview[3] = (TextView) view.findViewById(R.id.headline_column_submenu_line03);
        atextview[4] = (TextView) view.findViewById(R.id.headline_column_submenu_line04);
        atextview[5] = (TextView) view.findViewById(R.id.headline_column_submenu_line10);
        atextview[6] = (TextView) view.findViewById(R.id.headline_column_submenu_line11);
        atextview[7] = (TextView) view.findViewById(R.id.headline_column_submenu_line12);
        atextview[8] = (TextView) view.findViewById(R.id.headline_column_submenu_line13);
        atextview[9] = (TextView) view.findViewById(R.id.headline_column_submenu_line14);
        return atextview;
    }

    protected TBaseAdapter newAdapter()
    {
        // Registers the thirteen item classes this column's list adapter can render.
        mAdapter = new ListAdapter(this, new Class[] {ColumnBarItem.class, ArticleFeedItem.class, LiveCell.class, AdFeedItem.class, ErrorItem.class, GroupFeedCell.class, EmptyFeedItem.class, BigImageItem.class, GalleryFeedItem.class, BigSquareImageItem.class, CardFeedCell.class, ImageFeedCell.class, AdCell.class});
        return mAdapter;
    }

    protected void onFeedItemClick(Feed feed)
    {
        // Reports the click with feed id and column id before navigating.
        TBS.a.ctrlClicked(CT.Button, "Feed", new String[] {
            (new StringBuilder("feed_id=")).append(feed.getFeedId()).toString(), (new StringBuilder("tab_id=")).append(mColumn.id).toString()
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_feed", feed);
        bundle.putLong("key_column_id", mColumn.id);
        // Null when no sub-tab has been chosen.
        bundle.putString("key_sub_menu", mSubTabName);
        bundle.putBoolean("key_from_native", true);
        // The Bundle carries a Serializable Feed, so it gets this class's loader to resolve the
        // Feed class when the bundle is read back.
        bundle.setClassLoader(getClass().getClassLoader());
        // Opens the feed detail page with the bundle built above.
        Nav.from(getActivity()).d().a(bundle).a(Uri.parse("http://h5.m.store.example/headlines/hlFeedDetail.htm"));
    }

    protected void requestMtopInterface()
    {
        IHeadLineService iheadlineservice = MtopServiceFactory.getHeadLineService();
        GetFeedsCallBack getfeedscallback = new GetFeedsCallBack();
        // The last feed id comes from the base page and is sent with the column id, user id and
        // current sub-tab label; GetFeedsCallBack receives the result.
        long l = getLastFeedId();
        iheadlineservice.column_GetColumnList(mColumn.id, UserIdProvider.getOldUserId(), mSubTabName, l, getfeedscallback);
    }

    protected List<Feed> convertResponseData(Object obj)
    {
        // The response must be a GetColumnList.Data; any other object throws ClassCastException.
        return ((com.taobao.headline.bean.pojo.GetColumnList.Data)obj).feedList;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        super.onCreateOptionsMenu(menu, menuinflater);
        // Favourite and cooperative-contact entries are added after the base class's menu items.
        addFavorMenuItem(this, menu);
        addCooperativeContactItem(this, menu);
    }

    protected void columnTrace()
    {
        // Reports a pull-down on this column; skipped when no column was restored.
        if(mColumn != null)
            TBS.a.ctrlClickedOnPage("Page_Headline", CT.Button, "PullDown", new String[] {
                (new StringBuilder("tab_id=")).append(mColumn.id).toString()
            });
    }

    public void onDestroyView()
    {
        // Reports mLastVisibleItem with the column id, then the exposed feeds, all before the base
        // class tears down the view.
        if(mColumn != null)
            TBS.a.ctrlClickedOnPage("Page_Headline", CT.Button, "ShowFeedNum", new String[] {
                (new StringBuilder("feed_num=")).append(mLastVisibleItem).toString(), (new StringBuilder("tab_id=")).append(mColumn.id).toString()
            });
        traceExposedFeeds();
        super.onDestroyView();
    }

    /**
     * Uses the button's text as the sub-tab key, so the label both filters the next request and
     * drives the highlight match in initSubTabs.
     */
    private class SubTabClickListener
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            TextView textview = (TextView)view;
            mSubTabName = textview.getText().toString();
            TBS.a.ctrlClicked(CT.Button, "Tab2", new String[] {
                (new StringBuilder("tab_id=")).append(mColumn.id).toString(), (new StringBuilder("tab2_id=")).append(mSubTabName).toString()
            });
            // Reloads the list so the next request carries the new label.
            onLoad();
        }
    }

}
