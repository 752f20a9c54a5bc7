/*
 * Main headline screen. onCreate reads feed_ids, columnId and from from the launching URI and,
 * when the network check passes, starts InitTask with InitCallback. With no URI the screen
 * finishes, and with no network it shows the retry view. On success the callback stores the
 * columns and subscribe URL, sizes the ViewPager, and attaches a ColumnPagerAdapter and
 * SlidingTabLayout; on failure it shows the retry view. While resumed, two receivers forward
 * view-count and favor changes to column fragments, and onDestroy reports the per-column exposed
 * feed ids and releases the pager adapter.
 */
package com.taobao.headline.module.list.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.taobao.util.m;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.util.AppConfig;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.util.CountFormatter;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.pojo.GetBaseData.Data;
import com.taobao.headline.bean.pojo.GetBaseData.Data.Column;
import com.taobao.headline.module.InitTask;
import com.taobao.headline.module.InitTask.InitListener;
import com.taobao.headline.module.broadcast.FavorFeedChangeBroadcast;
import com.taobao.headline.module.broadcast.ViewNumChangeBroadcast;
import com.taobao.headline.module.list.common.IViewOrFavorNumChangeListener;
import com.taobao.headline.module.list.home.tabbar.SlidingTabLayout;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.a$a;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class HeadlineMainActivity extends AFrame {
    /**
     * Raw feed_ids query value, passed unchanged to ColumnPagerAdapter.
     */
    private String feedIds;
    /**
     * columnId query value, handed to the tab bar in onSuccess.
     */
    private String columnId;
    /**
     * Source tag from the URI; it is sent as the "from" page property on each resume, or as ""
     * when empty.
     */
    private String from;
    /**
     * Null until InitCallback.onSuccess receives a non-empty column list; reportExposedFeeds and
     * onDestroy skip their column work while it is null.
     */
    private List<Column> columns;
    private View noSignalView;
    /**
     * Created in onSuccess, then released and nulled in onDestroy. The receivers check it for null
     * because a broadcast can arrive before init succeeds.
     */
    private ColumnPagerAdapter pagerAdapter;
    /**
     * Created once with the activity, registered on every onResume and unregistered on every
     * onPause.
     */
    private ViewNumChangeReceiver viewNumReceiver = new ViewNumChangeReceiver();
    private FavorNumChangeReceiver favorNumReceiver = new FavorNumChangeReceiver();
    /**
     * Filled from the init data; while it is empty, the subscribe menu shows a toast instead of
     * navigating.
     */
    private String subscribeUrl;
    InitCallback initCallback;

    public Bundle pageUserInfo() {
        Bundle bundle = new Bundle();
        Bundle par = new Bundle();
        bundle.putString("pageName", "n_toutiao_home");
        par.putBundle("ZSUserHelper", bundle);
        return par;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTheme(R.style.Headline_Theme_HasBackgroundAndNoTitle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_list);
        initCallback = new InitCallback();
        noSignalView = findViewById(R.id.include_nosignal);
        // Tapping the no-signal view triggers RetryClickListener with this activity.
        noSignalView.setOnClickListener(new RetryClickListener(this));

        Intent intent = getIntent();
        // 当没有data时，直接退出
        if (intent.getData() == null) {
            finish();
        } else {
            feedIds = intent.getData().getQueryParameter("feed_ids");
            columnId = intent.getData().getQueryParameter("columnId");
            from = intent.getData().getQueryParameter("from");
            if (m.isNetworkAvailable(this)) {
                noSignalView.setVisibility(View.GONE);
                // The network is checked only once here; when the check fails, init is not started
                // and the retry view stays visible.
                InitTask.INSTANCE.init(initCallback);
            } else {
                noSignalView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restyles the action bar on every resume, not only once in onCreate.
        getVisiblePage();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "Page_Headline");
        Map<String, String> properties = new HashMap<String, String>();
        // getQueryParameter gives null when the URI lacks "from", and it is sent as "".
        properties.put("from", TextUtils.isEmpty(from)? "" : from);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, properties);
        viewNumReceiver.register(this);
        favorNumReceiver.register(this);
    }

    private void getVisiblePage() {
        // 设置标题
        this.getSupportActionBar().a("");        
        this.getSupportActionBar().b(true);
        //双十一皮肤
        if(com.taobao.android.festival.e.getInstance().a("global")){
        	this.getSupportActionBar().b(R.drawable.headline_logo);
        	ColorDrawable cd = new ColorDrawable();
        	cd.setColor(com.taobao.android.festival.e.getInstance().a("global", "actionBarBackgroundColor", getResources().getColor(R.color.double11_actionbar_bg)));
        	this.getSupportActionBar().b(cd);
        	int actionbarTextColorId = com.taobao.android.festival.e.getInstance().a("global", "actionbarTextColor", getResources().getColor(R.color.white));
        	this.getSupportActionBar().f(actionbarTextColorId);
        	this.getSupportActionBar().g(actionbarTextColorId);
        	this.getSupportActionBar().j(actionbarTextColorId);
        	this.getSupportActionBar().h(true);
        } else {
            this.getSupportActionBar().b(R.drawable.fivemin_logo);
        	this.getSupportActionBar().h(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receivers are active only between onResume and onPause, so changes broadcast while
        // another screen is on top are not handled here.
        viewNumReceiver.unregister(this);
        favorNumReceiver.unregister(this);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is always shown as an action-bar button; the method returns true without
        // calling super.
        MenuItem item = menu.add(Menu.NONE, R.id.headline_subscription_action_bar_menu_id, 0, R.string.uik_icon_add);
        item.setOnMenuItemClickListener(new SubscribeMenuListener());
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // unbindAccs runs once for each column flagged "webview" (case-insensitive) while the
        // login flag is set, so two such columns call it twice.
        if (columns != null) {
            for (Column c : columns) {
                if (c != null && "webview".equalsIgnoreCase(c.flag)) {
                    if (AppConfig.sZhiBoJianLogin) {
                        new ZhiBoJianService().unbindAccs();
                    }
                }
            }
        }
        // Reported before the adapter is released.
        reportExposedFeeds();
        if(pagerAdapter != null){
            pagerAdapter.release();
            pagerAdapter = null;
        }
        // The receivers were already unregistered in onPause, so nulling them here only drops the
        // references.
        if (viewNumReceiver != null){
            viewNumReceiver = null;
        }
        if (favorNumReceiver != null){
            favorNumReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 上报用户展现的feeds
     */
    private void reportExposedFeeds() {
        if (columns != null) {
            // Ids from all columns are joined into one string, each followed by "_"; within a
            // column, the order follows the stored set's iteration order.
            StringBuffer sb = new StringBuffer();
            for (Column column : columns) {
                // Each column's ids live in their own preferences file, named "exposed_feeds_"
                // plus the column id.
                SharedPreferences sp = getSharedPreferences("exposed_feeds_" + column.id, MODE_PRIVATE);
                Set<String> feedIds = sp.getStringSet("exposed_feeds", new HashSet<String>());
                StringBuffer buffer = new StringBuffer();
                for (String feedId : feedIds) {
                    if (!TextUtils.isEmpty(feedId)) {
                        buffer.append(feedId).append("_");
                    }
                }
                sb.append(buffer);
            }
            // Each appended id adds at least two characters, so this holds exactly when at least
            // one id was collected. For example, "12_34_" becomes "12_34" once the last "_" is
            // cut.
            if (sb.length() - 2 >= 0) {
                // 去掉末尾的分隔符
                String feedIds = sb.toString().substring(0, sb.length() - 1);
                Properties params = new Properties();
                params.put("feedId", feedIds);
                // Nothing is committed when no column has stored ids.
                TBS.Ext.commitEvent("Page_Headline_Button-ShowFeed", params);
            }
        }
    }

    @Override
    public int getContainerId() {
        return R.id.fl_page_container;
    }

    /**
     * Reads "feedID", which is separate from feed_ids. It returns 0 when there is no URI, no
     * parameter, or a value that Long.parseLong rejects; for example, "abc" gives 0 and "42" gives
     * 42.
     */
    private long getFeedIdFromIntent(){
        try{
            Uri data = getIntent().getData();
            String feedId = "0";
            if(data != null){
                feedId = data.getQueryParameter("feedID");
                if(feedId == null){
                    feedId = "0";
                }
            }
            return Long.parseLong(feedId);
        }catch(Exception e){
            return 0;
        }

    }

    public static void forwardAndClearTopActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, HeadlineMainActivity.class);
        // An empty but non-null URI, so onCreate does not finish.
        intent.setData(Uri.EMPTY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is needed because the start goes through the application context rather than an
        // activity. CLEAR_TOP removes any activities above an existing instance of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fromActivity.getApplicationContext().startActivity(intent);
    }

    /**
     * 浏览数发生变化时的监听器
     * 
     */
    private class ViewNumChangeReceiver extends ViewNumChangeBroadcast.AReceiver {

        @Override
        protected void onViewNumChanged(long feedId, int num) {
            // Before init succeeds there is no adapter, so the change is dropped. The instanceof
            // test skips getFragment results that are null or are not listeners.
            if (pagerAdapter != null) {
                int size = pagerAdapter.getCount();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = pagerAdapter.getFragment(i);
                    if (fragment instanceof IViewOrFavorNumChangeListener) {
                        ((IViewOrFavorNumChangeListener) fragment).onFeedViewNumChanged(feedId, num);
                    }
                }
            }
        }
    }

    /**
     * 点赞状态变化时的广播
     * 
     */
    private class FavorNumChangeReceiver extends FavorFeedChangeBroadcast.AReceiver {

        @Override
        protected void onFavorChanged(Feed feed, boolean isFavor, long num) {
            // Same guard and fan-out as the view-count receiver, but it passes the feed, the favor
            // state and the count.
            if (pagerAdapter != null) {
                int size = pagerAdapter.getCount();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = pagerAdapter.getFragment(i);
                    if (fragment instanceof IViewOrFavorNumChangeListener) {
                        ((IViewOrFavorNumChangeListener) fragment).onFeedFavorNumChanged(feed, isFavor, num);
                    }
                }
            }
        }
    }

    private class SubscribeMenuListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Records a subscribe click every time, then opens subscribeUrl or shows an error
            // toast. Returning false leaves the click unconsumed.
            if (menuItem.getItemId() == R.id.headline_subscription_action_bar_menu_id) {
                a$a builder = new a$a("Page_Headline", "Button-Subscribe");
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                if (!TextUtils.isEmpty(subscribeUrl)) {
                    Nav.from(getActivity()).b(subscribeUrl);
                } else {
                    Toast.makeText(getActivity(), R.string.headline_subcription_error, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    }
    
    class InitCallback implements InitListener{
        /**
         * Private constructor; the activity builds a single instance in onCreate.
         */
        private InitCallback(){
        }

        @Override
        public void onSuccess(Data data) {
            List<Column> columns = data.columns;
            // An empty column list leaves the screen unchanged, including whatever state the
            // no-signal view is in.
            if (!CollectionUtils.isEmpty(columns)) {
                HeadlineMainActivity.this.columns = columns;
                HeadlineMainActivity.this.subscribeUrl = data.subscribeUrl;
                final TypedArray styledAttributes = HeadlineMainActivity.this.getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
                // The theme's actionBarSize in pixels, or 0 if the attribute is missing.
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                Rect localRect = new Rect();
                HeadlineMainActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
                // Pager height is the visible window height, minus the action bar height, minus 40
                // dp converted by getPixelsByDp. For example, an 1800 px frame, a 168 px bar and
                // 120 px for 40 dp give 1512 px.
                int height = (int) (localRect.height() - mActionBarSize - CountFormatter
                    .getPixelsByDp(HeadlineMainActivity.this.getApplicationContext(), 40));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                ViewPager mViewPager = (ViewPager) HeadlineMainActivity.this.findViewById(R.id.vp);
                mViewPager.setLayoutParams(params);
                // 设置viewpager
                pagerAdapter = new ColumnPagerAdapter(HeadlineMainActivity.this.getSupportFragmentManager(),
                    data.columns, getFeedIdFromIntent(), feedIds);
                mViewPager.setAdapter(pagerAdapter);

                // 设置sliding tab
                SlidingTabLayout mSlideTabBar = (SlidingTabLayout) HeadlineMainActivity.this.findViewById(R.id.slide_tab_bar);
                mSlideTabBar.setCustomTabView(R.layout.headline_item_listbar, R.id.tv, -1);
                mSlideTabBar.setDistributeEvenly(true);
                // The tab bar receives columnId and the column list before it is bound to the
                // pager.
                mSlideTabBar.setColumnId(columnId);
                mSlideTabBar.setColumns(columns);
                mSlideTabBar.setViewPager(mViewPager);

                // 隐藏无网络提示
                noSignalView.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void onFail() {
            // Columns, subscribeUrl and the adapter stay unset, so the subscribe menu shows its
            // error and the receivers drop changes.
            noSignalView.setVisibility(View.VISIBLE);
        }
    }
    
}
