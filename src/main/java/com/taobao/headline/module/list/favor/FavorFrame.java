/*
 * Hosts the liked-feeds list screen. onCreate applies the theme, sets the layout and title, and
 * opens FavorPage into the container returned by getContainerId, then registers two broadcast
 * receivers. Each receiver forwards view-count or favor changes to every attached fragment that
 * implements IViewOrFavorNumChangeListener, so FavorPage can update its rows. The receivers live
 * from onCreate to onDestroy, while analytics page tracking is paired across onResume and onPause.
 */
package com.taobao.headline.module.list.favor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.headline.AFrame;
import com.taobao.headline.R;
import com.taobao.headline.util.CollectionUtils;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.module.broadcast.FavorFeedChangeBroadcast;
import com.taobao.headline.module.broadcast.ViewNumChangeBroadcast;
import com.taobao.headline.module.list.common.IViewOrFavorNumChangeListener;
import com.ut.mini.UTAnalytics;

import java.util.List;

/**
 * 我的收藏列表
 *
 */
public class FavorFrame extends AFrame {

    private ViewNumChangeReceiver viewNumReceiver;
    private FavorNumChangeReceiver favorNumReceiver;

    /**
     * Returns an outer bundle holding, under "ZSUserHelper", an inner bundle whose "pageName" is
     * "n_toutiao_home"; HeadlineMainActivity returns the same values.
     */
    public Bundle pageUserInfo() {
        Bundle bundle = new Bundle();
        Bundle par = new Bundle();
        bundle.putString("pageName", "n_toutiao_home");
        par.putBundle("ZSUserHelper", bundle);
        return par;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the layout is inflated
        // with it.
        super.setTheme(R.style.Headline_Theme_HasBackgroundAndNoTitle);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_frame_main);
        //设置标题
        this.getSupportActionBar().a("我赞过的");
        //设置页面
        openPage(FavorPage.class, null, null, false);

        // These receivers stay registered until onDestroy, including while the screen is paused;
        // HeadlineMainActivity instead registers in onResume and unregisters in onPause.
        viewNumReceiver = new ViewNumChangeReceiver();
        viewNumReceiver.register(this);

        favorNumReceiver = new FavorNumChangeReceiver();
        favorNumReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed and swallowed so that destroy completes; if
        // the first call throws, the second receiver is not unregistered.
        try {
            viewNumReceiver.unregister(this);
            favorNumReceiver.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.fl_page_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name set here is closed by pageDisAppear with the same string in onPause, so
        // the two strings must stay equal.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(FavorFrame.class, "Page_HeadlineLiked");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear("Page_HeadlineLiked");
    }

    public static void forward(Activity activity) {
        Intent intent = new Intent(activity, FavorFrame.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_NEVER keeps the home item in the overflow menu. Clicks go to
        // GoHomeMenuListener, and the base implementation's result is returned.
        MenuItem item = menu.add(Menu.NONE, R.id.options_menu_item_goback_hlhome, Menu.NONE,
                R.string.headline_menu_hl_homepage);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        item.setOnMenuItemClickListener(new GoHomeMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 浏览数发生变化时的监听器
     *
     */
    private class ViewNumChangeReceiver extends ViewNumChangeBroadcast.AReceiver {

        @Override
        protected void onViewNumChanged(long feedId, int num) {
            // A fragment list that CollectionUtils reports as empty is skipped. Fragments that do
            // not implement the listener interface are ignored, so only list pages receive the new
            // view count.
            List<Fragment> fragments = FavorFrame.this.getSupportFragmentManager().f();
            if (!CollectionUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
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
            // Same fan-out as the view-count receiver, but it passes the feed, the new favor state
            // and the count.
            List<Fragment> fragments = FavorFrame.this.getSupportFragmentManager().f();
            if (!CollectionUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof IViewOrFavorNumChangeListener) {
                        ((IViewOrFavorNumChangeListener) fragment).onFeedFavorNumChanged(feed, isFavor, num);
                    }
                }
            }
        }
    }
}
