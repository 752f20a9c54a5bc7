/*
 * Hosts one web fragment chosen from the launching Intent and keeps the action bar in step with
 * it. onCreate registers two WindVane JS plugins and subscribes to EventBus. It then lets
 * FragmentFactory turn the Intent into a fragment, finishing at once if none is made. Title and
 * visibility events become messages for BrowserHandler, which applies them on the main looper.
 * Page-start events and back, up or key presses go to the factory first, and the activity's
 * default handling runs only when they are reported unconsumed.
 */
package com.taobao.headline.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.taobao.android.baseui.activity.BaseActivity;
import com.taobao.headline.browser.factory.FragmentFactory;
import com.taobao.headline.browser.fragment.eventbus.PageStartedEvent;
import com.taobao.headline.browser.fragment.eventbus.SetActionBarTitleEvent;
import com.taobao.headline.browser.fragment.eventbus.ShowActionBarEvent;
import com.taobao.headline.browser.util.Constants;
import com.taobao.headline.browser.wvplugin.WVHLWebRouterPlugIn;
import com.taobao.headline.browser.wvplugin.WVTBSharedModulePlugIn;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class BrowserActivity extends BaseActivity {
	/**
	 * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
	 * once the reference is cleared, the next message drops every pending message and callback.
	 */
	static class BrowserHandler extends Handler {
		private WeakReference<BrowserActivity> outterRef;

		public BrowserHandler(BrowserActivity activity) {
			super(Looper.getMainLooper());
			outterRef = new WeakReference<BrowserActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			BrowserActivity activity = outterRef.get();
			if (activity == null) {
				removeCallbacksAndMessages(null);
				return;
			}
			
			// msg.obj must be a String for MSG_SETTITLE and a Boolean for MSG_SHOW_ACTIONBAR,
			// matching what the onEventMainThread senders store; other codes are ignored.
			switch (msg.what) {
			case Constants.MSG_SETTITLE:
				activity.setActionBarTitle((String) msg.obj);
				break;
				
			case Constants.MSG_SHOW_ACTIONBAR:
				activity.showActionBar((Boolean) msg.obj);
				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	}
	
	//消息处理，在主线程上更新ActionBar
	private BrowserHandler mHandle = new BrowserHandler(this);
	
	//根据Intent创建Fragment的工厂
	private FragmentFactory mFactory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WVPluginManager.registerPlugin("TBSharedModule", WVTBSharedModulePlugIn.class);
		WVPluginManager.registerPlugin("HLWebRouter", WVHLWebRouterPlugIn.class);
		
		setContentView(R.layout.activity_browser);
		
		// Registered before the factory exists, so PageStartedEvent handling has to tolerate a
		// null mFactory.
		EventBus.getDefault().register(this);
				
		setActionBar();
		
		initFragmentFactory();
		
		Intent intent = getIntent();
		// The factory also shows or hides the action bar while building the fragment, so the bar
		// is set before the fragment is committed.
		Fragment fragment = mFactory.getFragment(intent);
		if (fragment == null) {
			finish();
			return;
		}
		replaceFragment(fragment);
	}
	
	@Override
	protected void onDestroy() {
		unInitFragementFactory();
		
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}

	
	@Override
	public void onBackPressed() {
		// The fragment gets first chance at the press; only an unconsumed press reaches the
		// default handling.
		boolean isEat = mFactory.onBackPressed();
		if (!isEat) {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEat = mFactory.onKeyDown(keyCode, event);
		if (isEat) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		if (item.getItemId() == android.R.id.home) {
			// The up arrow behaves like back: the fragment may consume it, otherwise the activity
			// finishes and false is returned.
			result = mFactory.onBackPressed();
			if (!result) {
				finish();
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	// 设置ActionBar上的标题栏，通过Handler放到主线程执行
	public void onEventMainThread(SetActionBarTitleEvent event) {
		Message msg = Message.obtain();
		msg.what = Constants.MSG_SETTITLE;
		msg.obj = event.getTitle();
		// Posted rather than applied directly, so the title change runs on a later pass of the
		// main loop.
		mHandle.sendMessage(msg);
	}
	
	//显示或隐藏ActionBar，通过Handler放到主线程执行
	public void onEventMainThread(ShowActionBarEvent event) {
		Message msg = Message.obtain();
		msg.what = Constants.MSG_SHOW_ACTIONBAR;
		msg.obj = event.isShow();
		mHandle.sendMessage(msg);
	}	
	
	
	//在页面加载时，交给FragmentFactory中的onPageStarted更新Fragment
	public void onEventMainThread(PageStartedEvent event) {
		if (mFactory != null) {
			mFactory.onPageStarted(event.getUrl());
		}
	}
	
	//初始化工厂
	private void initFragmentFactory() {
		mFactory = new FragmentFactory();
		mFactory.init(BrowserActivity.this);
	}

	//结束工厂
	private void unInitFragementFactory() {
		if (mFactory != null) {
			mFactory.unInit();
			mFactory = null;
		}
	}
	
	
	private void replaceFragment(Fragment fragment) {
		// Not added to the back stack, so back never pops this fragment; it goes to the factory
		// and then to the default handling.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).disallowAddToBackStack().commit();
	}
	
	//设置ActionBar
	private void setActionBar() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	//更新ActionBar标题
	private void setActionBarTitle(String title) {
		// Null or empty titles are ignored, leaving the current title in place.
		if (TextUtils.isEmpty(title)) {
			return;
		}
		
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setTitle(title);
		}
	}

	// 显示和隐藏ActionBar
	public void showActionBar(boolean bShow) {
		final ActionBar bar = getSupportActionBar();
		if (bar != null) {
			if (bShow) {
				bar.show();
			} else {
				bar.hide();
			}
		}
	}


}
