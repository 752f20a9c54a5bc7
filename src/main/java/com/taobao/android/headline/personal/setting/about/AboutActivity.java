/*
 * Shows an About screen with an up-enabled action bar, a label holding the app version, and one
 * clickable protocol entry. onCreate sets the layout, then the action bar, then wires the views in
 * initView. Tapping the protocol view goes through clickListener to openProtocol. That picks a
 * license page address for the current build environment from Constants and opens it with
 * NavHelper.
 */
package com.taobao.android.headline.personal.setting.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.util.DeviceUtils;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.personal.R;
import com.taobao.android.headline.personal.utils.Constants;

public class AboutActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setActionBar();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean bRet;
        // The action bar's up arrow arrives as android.R.id.home; it closes the screen and reports
        // the item as handled, while any other item is left to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            bRet = true;
        } else {
            bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    private void setActionBar(){
        // getSupportActionBar returns null when the activity has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView(){
        setItemClickListener(R.id.about_protocol);
        // Prefixes the version name with the Chinese label meaning "current version is".
        String version = "当前版本为" +  DeviceUtils.getAppVersion(this);
        TextView textVersion = (TextView) findViewById(R.id.about_tx_version);
        UIUtil.setTextViewText(textVersion, version);
    }

    private void setItemClickListener(int id){
        View view = findViewById(id);
        if(view != null){
            view.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.about_protocol){
                openProtocol();
            }
        }
    };

    private void openProtocol(){
        String url = getProtocolUrlFromEnv();
        NavHelper.navNoSocialBar(this, url);
    }

    //根据业务产品环境，拿到protocolUrl
    private String getProtocolUrlFromEnv(){
        String url = null;
        // Environments are checked in order: daily, then pre-release, then release. If none
        // matches, null is returned and handed to NavHelper as is.
        if(AppInfoProviderProxy.isDaily()){
            url = Constants.Protocol_Daily_URL;
        }else if(AppInfoProviderProxy.isPreRelease()){
            url = Constants.Protocol_PreRelease_URL;
        }else if(AppInfoProviderProxy.isRelease()){
            url = Constants.Protocol_Release_URL;
        }
        return url;
    }
}
