/*
 * Hosts one fragment, which a FragmentFactory picks from the launching intent, and gives that
 * factory first claim on back presses, key presses and menu selections before the activity's
 * default handling. The action bar and options menu are laid out per container type (app or
 * bundle) that AppInfoProviderProxy reports. Events from the event bus can retitle the bar, show
 * or hide it, or toggle the app menu. They are posted as messages to a main-looper handler that
 * holds the activity weakly. Registration with EventHelper and the factory's lifetime both span
 * onCreate to onDestroy.
 */
package com.taobao.android.headline.broswer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.broswer.factory.FragmentFactory;
import com.taobao.android.headline.broswer.fragment.eventbus.SetActionBarTitleEvent;
import com.taobao.android.headline.broswer.fragment.eventbus.ShowActionBarEvent;
import com.taobao.android.headline.broswer.fragment.eventbus.ShowMenuItemEvent;
import com.taobao.android.headline.broswer.util.Constants;
import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.utility.nav.NavHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BaseActivity{


    /**
     * Built in onCreate and released and nulled in onDestroy; it stays null when onCreate quits
     * early.
     */
    private FragmentFactory mFactory;
    private BrowserHandler mHandle = new BrowserHandler(this);
    /**
     * Starts false, so the app container shows no menu items until a ShowMenuItemEvent turns them
     * on.
     */
    private boolean mShowMenuItem = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent without a data string finishes the activity before layout, event registration
        // or factory setup, which is why unInitFragementFactory checks for null.
        if (getIntent().getDataString() == null){
            finish();
            return;
        }
        setContentView(R.layout.activity_browser);

        EventHelper.register(this);

        initActionBar();

        initFragmentFactory();
        Intent intent = getIntent();
        // The factory reads the intent to choose the fragment; the activity only installs it.
        Fragment target = mFactory.getFragment(intent);
        replaceFragment(target);
    }


    @Override
    protected void onDestroy() {

        unInitFragementFactory();
        EventHelper.unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // A feed id of zero adds no page property; for id 42 the map sent is {"feed_id" : "42"}.
        if (mFactory.getFeedId() != 0){
            Map<String,String> lMap = new HashMap<String,String>();
            lMap.put("feed_id", "" + mFactory.getFeedId());
            TBSUserTracker.getInstance().updatePageProperties(this,lMap);
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The factory gets the press first; the activity's default back behaviour runs only when
        // the factory reports it unconsumed.
        boolean isEat = mFactory.onBackPressed();
        if (!isEat){
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEat = mFactory.onKeyDown(keyCode,event);
        return isEat ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int type = AppInfoProviderProxy.getContainerType();
        // Container types other than app and bundle inflate no items of their own.
        switch(type){
            case AppInfoProvider.CONTAINER_TYPE_APP:
                onCreateOptionsMenuApp(menu);
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                onCreateOptionsMenuBundle(menu);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void onCreateOptionsMenuApp(Menu menu){
        // Items appear only after showMenuItem(true) has invalidated the menu, which makes this
        // method run again.
        if (mShowMenuItem){
            getMenuInflater().inflate(R.menu.headline_detail_app_menu,menu);
        }
    }

    private void onCreateOptionsMenuBundle(Menu menu){
        getMenuInflater().inflate(R.menu.headline_detail_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Dispatch order is the container-specific handler, then the factory (if still present),
        // then the base class; the first one to return true ends it.
        boolean isEat = false;
        int type = AppInfoProviderProxy.getContainerType();
        switch(type){
            case AppInfoProvider.CONTAINER_TYPE_APP:
                isEat = onOptionsItemSelectedApp(item);
                if (isEat){
                    return true;
                }
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                isEat = onOptionsItemSelectedBundle(item);
                if (isEat){
                    return true;
                }
                break;
        }
        if (mFactory != null) {
            isEat = mFactory.onOptionsItemSelected(item);
            if (isEat) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Toolbar up is treated like back: the factory may consume it, otherwise the activity
     * finishes. The result is false in every case.
     */
    private boolean onOptionsItemSelectedApp(MenuItem item){
        boolean bRet = false;
        if (item.getItemId() == android.R.id.home) {
            boolean isEat = mFactory.onBackPressed();
            if (!isEat) {
                finish();
            }
        }
        return bRet;
    }

    private boolean onOptionsItemSelectedBundle(MenuItem item){

        boolean bRet = false;
        int id = item.getItemId();
        // Opens a fixed contact page through NavHelper.
        if (id == R.id.headline_menu_contact) {
            NavHelper.nav(this, "https://huodong.m.taobao.com/hd/c605.html?spm=a21aq.7934973.1999075057.5");
        } else if (id == R.id.headline_menu_favorite) {

            // A logged-out user is sent to login instead of the favourites page. After login the
            // favourites page is not opened by this code.
            if (UserLoginProviderProxy.isLogin()){

                NavHelper.nav(this,"https://h5.m.taobao.com/awp/base/fav.htm?tab=content&bizId=1&spm=a21aq.7934973.1999075057.6");

            } else {
                UserLoginProviderProxy.login(true);
            }
        } else if (item.getItemId() == android.R.id.home) {
            boolean isEat = mFactory.onBackPressed();
            if (!isEat) {
                finish();
            }
        }

        return bRet;
    }



    /**
     * Each event handler only packs its payload into a Message. The handler applies it later on
     * the main looper, outside the event dispatch.
     */
    @Subscribe
    public void onEventMainThread(SetActionBarTitleEvent event){
        Message msg = Message.obtain();
        msg.what = Constants.MSG_SETTITLE;
        msg.obj = event.getTitle();
        mHandle.sendMessage(msg);
    }
    @Subscribe
    public void onEventMainThread(ShowActionBarEvent event){
        Message msg = Message.obtain();
        msg.what = Constants.MSG_SHOW_ACTIONBAR;
        msg.obj = event.isShow();
        mHandle.sendMessage(msg);
    }

    @Subscribe
    public void onEventMainThread(ShowMenuItemEvent event){
        Message msg = Message.obtain();
        msg.what = Constants.MSG_SHOW_MENUITEM;
        msg.obj = event.isShow();
        mHandle.sendMessage(msg);
    }


    private void initFragmentFactory(){
        mFactory = new FragmentFactory();
        mFactory.init(this);
    }

    private void unInitFragementFactory(){
        if(mFactory != null){
            mFactory.unInit();
            mFactory = null;
        }
    }

    private void replaceFragment(Fragment target){

        // The transaction is not put on the back stack, so back presses go to the factory and then
        // the activity instead of popping this fragment.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, target).disallowAddToBackStack().commit();
    }

    private void initActionBar(){

        int type = AppInfoProviderProxy.getContainerType();
        switch(type){
            case AppInfoProvider.CONTAINER_TYPE_APP:
                initActionBarApp();
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                initActionBarBundle();
                break;
        }

    }

    private void initActionBarApp(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initActionBarBundle(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The bundle container starts with a blank title until a SetActionBarTitleEvent
            // supplies one.
            actionBar.setTitle("");
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void setActionBarTitle(String title){
        // Null or empty titles are ignored, so an event cannot clear a title once it is set.
        if (!TextUtils.isEmpty(title)) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public void showActionBar(boolean show){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            if (show){
                actionBar.show();
            }else{
                actionBar.hide();
            }
        }
    }

    public void showMenuItem(boolean show){

        mShowMenuItem = show;

        // Rebuilds the options menu so onCreateOptionsMenuApp reads the new flag.
        invalidateOptionsMenu();

    }


    /**
     * Runs on the main looper and keeps only a weak reference to the activity, so queued messages
     * do not keep it alive.
     */
    static class BrowserHandler extends Handler {

        private WeakReference<BrowserActivity> outterRef;

        public BrowserHandler(BrowserActivity outter) {
            super(Looper.getMainLooper());
            this.outterRef = new WeakReference<BrowserActivity>(outter);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserActivity outter = outterRef.get();
            // Once the activity has been collected, every pending message and callback is dropped
            // instead of handled.
            if (outter == null)
                this.removeCallbacksAndMessages(null);
            else {

                switch (msg.what) {
                    case Constants.MSG_SETTITLE:
                        outter.setActionBarTitle((String)msg.obj);
                        break;
                    case Constants.MSG_SHOW_ACTIONBAR:
                        // msg.obj carries the boxed Boolean from the event. Because of the cast,
                        // the what code and the payload type must match.
                        outter.showActionBar((Boolean)msg.obj);
                        break;
                    case Constants.MSG_SHOW_MENUITEM:
                        outter.showMenuItem((Boolean)msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

}
