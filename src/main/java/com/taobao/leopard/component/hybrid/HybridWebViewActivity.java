/*
 * Hosts one hybrid web page. Callers pass a HybridParam through startActivity, or parseNavIntent
 * builds one from a deep-link URI; onCreate reads it from the intent extra, closes the screen if
 * it is absent, and places a HybridWebViewFragment in fl_root. The same HybridParam then decides
 * which share and search menu items appear, and back presses go first to the page's web history.
 */
package com.taobao.leopard.component.hybrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.taobao.android.headline.common.utility.url.UrlUtil;
import com.taobao.android.share.ShareMenuController;
import com.taobao.leopard.R;
import com.taobao.leopard.activity.BaseActivity;
import com.taobao.leopard.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HybridWebViewActivity extends BaseActivity implements Handler.Callback {
    protected WebViewFragment fragment;
    protected HybridParam mControlDO;
    protected ShareMenuController mShareMenuController;

    /**
     * Convenience form with only address and title; every other flag keeps its HybridParam
     * default.
     */
    public static void startActivity(Context ctx, String pageUrl, String title) {
        HybridParam hybridParam = new HybridParam();
        hybridParam.setPageUrl(pageUrl);
        hybridParam.setTitle(title);

        startActivity(ctx, hybridParam);
    }

    public static void startActivity(Context ctx, HybridParam hybridParam) {
        // A null context or parameter is ignored without starting anything.
        if (ctx != null && hybridParam != null) {
            Intent intent = new Intent(ctx, HybridWebViewActivity.class);
            intent.putExtra(HybridParam.Tag, hybridParam);
            ctx.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mControlDO = (HybridParam) getIntent().getSerializableExtra(HybridParam.Tag);
        if (mControlDO == null) {
            finish();
        } else {
            // The share controller exists only when showShare is true, which is also a condition
            // of the share menu item.
            if (mControlDO.isShowShare()) {
                mShareMenuController = new ShareMenuController();
                mShareMenuController.init(getActivity());
            }
            fragment = HybridWebViewFragment.newInstance(mControlDO);
            // Lets the fragment contribute to this activity's options menu.
            fragment.setHasOptionsMenu(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, fragment).disallowAddToBackStack().commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stays false when no HybridParam was read, and returning false keeps Android from showing
        // the menu.
        boolean canCreate = false;
        if (mControlDO != null) {
            super.onCreateOptionsMenu(menu);
            if (mControlDO.isShowShare() && mControlDO.getShareInfo() != null) {
                MenuItem showshare = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "share");
                showshare.setIcon(R.drawable.sys_share);
                showshare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Opens the share menu, then hands it the share data from the HybridParam.
                        mShareMenuController.showShareMenu(getActivity());
                        mShareMenuController.setShareInfo(mControlDO.getShareInfo());
                        return true;
                    }
                });
                showshare.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            if (mControlDO.isShowSearch()) {
                MenuItem showsearch = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "search");
                showsearch.setIcon(R.drawable.sys_search);
                showsearch.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning false leaves the click unconsumed, so it goes on to the normal
                        // menu item handling.
                        return false;
                    }
                });
                showsearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            canCreate = true;
        }
        return canCreate;
    }

    @Override
    public void parseNavIntent(Intent intent) {
        String deepUrl = intent.getData().getQueryParameter("url");
        String title = intent.getData().getQueryParameter("title");

        // With no url key the whole query string is taken as the address, so a query like a=1&b=2
        // becomes the address before decoding.
        if (StringUtil.isEmptyOrNullStr(deepUrl)) {
            deepUrl = intent.getData().getQuery();
        }

        if (StringUtil.isEmptyOrNullStr(deepUrl)) {
            finish();
        } else {
            try {
                deepUrl = URLDecoder.decode(deepUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                finish();
            }
            // A decoded address that UrlUtil.isTrustedUrl rejects closes the activity without
            // storing a HybridParam.
            if (!UrlUtil.isTrustedUrl(deepUrl)) {
                finish();
                return;
            }
            HybridParam hybridParam = new HybridParam();
            hybridParam.setTitle(title);
            hybridParam.setPageUrl(deepUrl);
            // Stored under the same extra key that onCreate reads.
            intent.putExtra(HybridParam.Tag, hybridParam);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when the fragment did not step back in its web history.
        if (fragment != null && !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
        // Ends the whole app process, not only this activity, on every destroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
