/*
 * Settings screen whose rows share one click listener that dispatches on view id: open personal
 * settings, show a clear-cache dialog, open the help or about page, or record a rating tap. The
 * help and about URLs are picked by the environment flags from EnvConfig. Each action except
 * opening personal settings sends a click event to the tracker under "Page_Set". The action bar's
 * up arrow closes the screen.
 */
package com.taobao.headline.tab.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.android.baseui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.headline.R;
import com.taobao.headline.tab.personal.setting.personal.PersonalSettingActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.component.env.EnvConfig;

public class SettingActivity extends AppCompatActivity {

	/**
	 * Created on the first cleanCache call and reused afterwards.
	 */
	private ExtraDialog mCleanDailog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page name is set before any click can be tracked, so later events belong to
        // "Page_Set".
        TBSUserTracker.updatePageName(SettingActivity.this, "Page_Set");
        setContentView(R.layout.activity_setting);
        setActionBar();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean re = true;
        // The up arrow finishes this activity; other items go to the default handling.
        if (id == android.R.id.home) {
            finish();
        } else {
            re = super.onOptionsItemSelected(item);
        }
        return re;
    }
    
    private void setActionBar() {
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    /**
     * Rows missing from the layout are skipped by the null check in setItemClickListener.
     */
    private void initView(){
    	setItemClickListener(R.id.setting_personal);
    	setItemClickListener(R.id.setting_cleancache);
    	setItemClickListener(R.id.setting_help);
    	setItemClickListener(R.id.setting_mark);
    	setItemClickListener(R.id.setting_about);
    }
    
    /**
     * Single listener for all rows; an unknown id falls to default and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.setting_personal:
				startPersonalSettingActivity();
				break;
				
			case R.id.setting_cleancache:
				cleanCache();
				break;
				
			case R.id.setting_help:
				startHelp();
				break;
				
			case R.id.setting_mark:
				mark();
				break;
				
			case R.id.setting_about:
				about();
				break;
	
			default:
				break;
			}
		}
	};
    
	private void setItemClickListener(int id){
		View view = findViewById(id);
		if(view != null){
			view.setOnClickListener(clickListener);
		}
	}
    
    private void startPersonalSettingActivity(){
    	Intent intent = new Intent();
    	intent.setClass(this, PersonalSettingActivity.class);
		startActivity(intent);
    }
    
    private void cleanCache(){
		if(mCleanDailog == null){
			mCleanDailog = new ExtraDialog(this);
			// Requested once, when the dialog is created, before it is first shown.
			mCleanDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		mCleanDailog.showDialog(R.layout.setting_clean_cahce_dailog,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Looked up after each showDialog, and the buttons get fresh listeners on every call.
		TextView dailogOk = (TextView) mCleanDailog.findViewById(R.id.setting_clean_cahce_ok);
		if(dailogOk != null){
			// OK and Cancel each only dismiss the dialog.
			dailogOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCleanDailog.dismiss();
				}
			});
		}
		
		TextView dailogCancel = (TextView) mCleanDailog.findViewById(R.id.setting_clean_cahce_cancel);
		if(dailogCancel != null){
			dailogCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCleanDailog.dismiss();
				}
			});
		}
    	
		// 用户行为跟踪埋点
		TBSUserTracker.clickButton("Page_Set", "ClearCache");
    }
    
    private void startHelp(){
    	String url = getHelpUrlFromEnv();
    	NavHelper.navNoSocialBar(this, url);
    	
		// 用户行为跟踪埋点
		TBSUserTracker.clickButton("Page_Set", "FeedBack");
    }
    
	/**
	 * Checks daily, then pre-release, then release; if no flag is set it returns null, which is
	 * passed to NavHelper as is.
	 */
	private String getHelpUrlFromEnv(){
		String url = null;
		if (EnvConfig.isDaily()) {
			url = "http://daily.headlines.example/headlines/app-help.html";
		} else if (EnvConfig.isPreRelease()) {
			url = "http://pre.headlines.example/headlines/app-help.html";
		} else if (EnvConfig.isRelease()) {
			url = "http://m.headlines.example/headlines/app-help.html";
		}
		return url;
	}
	
    /**
     * Only records the tap with the tracker.
     */
    private void mark(){
    	
		// 用户行为跟踪埋点
		TBSUserTracker.clickButton("Page_Set", "RateToutiao");
    }
    
    private void about(){
    	String url = getAboutUrlFromEnv();
    	NavHelper.navNoSocialBar(this, url);

		// 用户行为跟踪埋点
		TBSUserTracker.clickButton("Page_Set", "AboutToutiao");
    }
    
	/**
	 * Same environment order as getHelpUrlFromEnv, but for the about page; null when no flag
	 * matches.
	 */
	private String getAboutUrlFromEnv(){
		String url = null;
		if (EnvConfig.isDaily()) {
			url = "http://daily.headlines.example/headlines/app-about.html";
		} else if (EnvConfig.isPreRelease()) {
			url = "http://pre.headlines.example/headlines/app-about.html";
		} else if (EnvConfig.isRelease()) {
			url = "http://m.headlines.example/headlines/app-about.html";
		}
		return url;
	}

}
