/*
 * Settings screen: five rows share one click listener that dispatches on the tapped view's id. The
 * personal-settings, cache, help and about actions each log a click event through TBSUserTracker.
 * Help and about open web pages whose URL depends on the build environment; the environment flags
 * are checked in the order daily, pre-release, release. The cache confirmation dialog is built
 * once and reused on every tap.
 */
package com.taobao.android.headline.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.personal.R;
import com.taobao.android.headline.personal.setting.personal.PersonalSettingActivity;

public class SettingActivity extends BaseActivity {
	/**
	 * Created on the first cache tap and kept for later taps.
	 */
	private ExtraDialog mCleanDailog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		setActionBar();
		initView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the up arrow that setActionBar enables; it closes this screen and
		// consumes the event.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * actionbar初始设置，显示返回导航键
	 */
	private void setActionBar() {
		// The action bar can be absent, depending on the theme, so the up arrow is set only when
		// it exists.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Rows missing from the layout are skipped by setItemClickListener.
		setItemClickListener(R.id.setting_personal);
		setItemClickListener(R.id.setting_cleancache);
		setItemClickListener(R.id.setting_help);
		setItemClickListener(R.id.setting_mark);
		setItemClickListener(R.id.setting_about);

	}

	/**
	 * Dispatches on view id; an id that is not listed here is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int viewId = v.getId();
			if (viewId == R.id.setting_personal) {
				startPersonalSettingActivity();
			} else if (viewId == R.id.setting_cleancache) {
				cleanCache();
			} else if (viewId == R.id.setting_help) {
				startHelp();
			} else if (viewId == R.id.setting_mark) {
				mark();
			} else if (viewId == R.id.setting_about) {
				about();
			}
		}
	};

	/**
	 * 为指定id的view设置点击监听器
	 */
	private void setItemClickListener(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(clickListener);
		}
	}

	/**
	 * 跳转到个性化设置界面
	 */
	private void startPersonalSettingActivity() {
		Intent intent = new Intent();
		intent.setClass(this, PersonalSettingActivity.class);
		this.startActivity(intent);
		TBSUserTracker.commitClickEvent("Page_Set",
				"Page_Set_Button-SetUp");
	}

	/**
	 * 清除缓存
	 */
	private void cleanCache() {
		if (mCleanDailog == null) {
			mCleanDailog = new ExtraDialog(this);
			// Runs only once, before the dialog's content is first set, which is when window
			// features have to be requested.
			mCleanDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// The layout is set again on each show, which is why the buttons are looked up and wired
		// after this call.
		mCleanDailog.showDialog(R.layout.setting_clean_cahce_dailog,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView dailogOk = (TextView) mCleanDailog
				.findViewById(R.id.setting_clean_cahce_ok);

		if (dailogOk != null) {
			dailogOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons only close the dialog; the click event below is logged when the
					// dialog opens, not when a button is pressed.
					mCleanDailog.dismiss();
				}
			});
		}

		TextView dailogCancel = (TextView) mCleanDailog
				.findViewById(R.id.setting_clean_cahce_cancel);
		if (dailogCancel != null) {
			dailogCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCleanDailog.dismiss();
				}
			});
		}
		TBSUserTracker.commitClickEvent("Page_Set",
				"Page_Set_Button-ClearCache");
	}

	/**
	 * 用户帮助
	 */
	private void startHelp() {
		String helpUrl = getHelpUrlFromEnv();
		NavHelper.navNoSocialBar(this, helpUrl);
		TBSUserTracker.commitClickEvent("Page_Set",
				"Page_Set_Button-FeedBack");
	}

	private String getHelpUrlFromEnv() {
		String url = null;
		// The first matching flag wins; if none of them is set, url stays null and that null is
		// passed to the navigator.
		if (AppInfoProviderProxy.isDaily()) {
			url = "http://wapp.waptest.portal.example/headlines/app-help.html";
		} else if (AppInfoProviderProxy.isPreRelease()) {
			url = "http://wapp.wapa.portal.example/headlines/app-help.html";
		} else if (AppInfoProviderProxy.isRelease()) {
			url = "http://h5.m.portal.example/headlines/app-help.html";
		}
		return url;
	}

	private void mark() {
	}

	/**
	 * 关于我们的，跳转到关于我们页面
	 */
	private void about() {
		String helpUrl = getAboutUrlFromEnv();
		NavHelper.navNoSocialBar(this, helpUrl);

		TBSUserTracker.commitClickEvent("Page_Set",
				"Page_Set_Button-AboutToutiao");

	}

	/**
	 * Uses the same environment order as getHelpUrlFromEnv, and also yields null when no flag is
	 * set.
	 */
	private String getAboutUrlFromEnv() {
		String url = null;
		if (AppInfoProviderProxy.isDaily()) {
			url = "http://wapp.waptest.portal.example/headlines/app-about.html";
		} else if (AppInfoProviderProxy.isPreRelease()) {
			url = "http://wapp.wapa.portal.example/headlines/app-about.html";
		} else if (AppInfoProviderProxy.isRelease()) {
			url = "http://h5.m.portal.example/headlines/app-about.html";
		}
		return url;
	}
}
