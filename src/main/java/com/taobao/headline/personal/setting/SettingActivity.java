/*
 * Settings screen: the action-bar up button finishes the activity, and five rows (personal
 * settings, clear cache, help, rate, about) are wired to one click listener that dispatches by
 * view id. Help opens an environment-specific web page through NavHelper, and personal settings
 * starts PersonalSettingActivity. Clear cache shows a reusable confirmation dialog, and rate
 * records a tracker click. The tracker page name is set in onCreate before the layout is inflated.
 */
package com.taobao.headline.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.android.baseui.dialog.ExtraDialog;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.headline.R;
import com.taobao.headline.personal.setting.personal.PersonalSettingActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.component.env.EnvConfig;

public class SettingActivity extends AppCompatActivity {

    /**
     * Created lazily on the first clear-cache click and reused for later clicks.
     */
    private ExtraDialog mCleanDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TBSUserTracker.updatePageName(this, "Page_Set");
        setContentView(R.layout.activity_setting);

        setActionBar();
        // Must follow setContentView, because its findViewById calls search the inflated layout.
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) finishes this activity and returns to whatever started
        // it; every other item goes to the default handling.
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void setActionBar() {
        // getSupportActionBar returns null when the theme provides no action bar, so the up button
        // is enabled only when one exists.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        setItemClickListener(R.id.setting_personal);
        setItemClickListener(R.id.setting_cleancache);
        setItemClickListener(R.id.setting_help);
        setItemClickListener(R.id.setting_mark);
        setItemClickListener(R.id.setting_about);
    }

    /**
     * Ids not found in the layout are skipped without error.
     */
    private void setItemClickListener(int id) {
        View view = findViewById(id);
        if (null != view) {
            view.setOnClickListener(clickListener);
        }
    }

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

    private void startPersonalSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PersonalSettingActivity.class);
        startActivity(intent);
    }

    /**
     * The same dialog object is shown on every click, and its button listeners are set again each
     * time, replacing the previous ones.
     */
    private void cleanCache() {
        if (null == mCleanDailog) {
            mCleanDailog = new ExtraDialog(this);
        }
        mCleanDailog.showDialog(R.layout.setting_clean_cahce_dailog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The button lookups come after showDialog, the call that is given the layout holding
        // these buttons; each of the two buttons dismisses the dialog.
        TextView dailogOk = (TextView) mCleanDailog.findViewById(R.id.setting_clean_cahce_ok);
        if (null != dailogOk) {
            dailogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCleanDailog.dismiss();
                }
            });
        }

        TextView dailogCancel = (TextView) mCleanDailog.findViewById(R.id.setting_clean_cahce_cancel);
        if (null != dailogCancel) {
            dailogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCleanDailog.dismiss();
                }
            });
        }
        TBSUserTracker.clickButton("Page_Set", "ClearCache");
    }

    private void startHelp() {
        String url = getHelpUrlFromEnv();
        NavHelper.navNoSocialBar(this, url);
        TBSUserTracker.clickButton("Page_Set", "FeedBack");
    }

    /**
     * Uses the same environment order as the favorites lookup (daily, then pre-release, then
     * release) and returns null if none of them matches.
     */
    private String getHelpUrlFromEnv() {
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://wapp.daily-test.example/headlines/app-help.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://wapp.pre-release.example/headlines/app-help.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://h5.release.example/headlines/app-help.html";
        }
        return url;
    }
    private String getAboutUrlFromEnv() {
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://wapp.daily-test-m.example/headlines/app-help.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://wapp.pre-release-m.example/headlines/app-help.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://h5.release.example/headlines/app-help.html";
        }
        return url;
    }

    private void mark() {
        TBSUserTracker.clickButton("Page_Set", "RateToutiao");
    }

    private void about() {

    }

}
