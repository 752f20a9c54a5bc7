/*
 * Shows a comment list whose target comes from the launching intent's data URI. onCreate reads
 * target type, sub type, target id and account id from the URI parameters into a CommentListParam.
 * Only when that succeeds does it create a CommentControl bound to this activity. The up button
 * lets the control handle back before the activity finishes, and onDestroy releases the control.
 */
package com.taobao.android.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.taobao.android.socailapi.util.Constants;
import com.taobao.android.social.comment.CommentControl;
import com.taobao.android.social.util.Util;

import java.util.Map;

public class CommentListActivity extends AppCompatActivity {

    private CommentControl mControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_list);

        setActionBar();

        // Without intent data the param is null and no control is created, so mControls stays
        // null; the up-button and destroy handlers both check for that.
        CommentListParam param = getParamsFromUri();
        if(null != param) {
            initControlManager(param);
        }
    }


    @Override
    protected void onDestroy() {
        unInitControlManager();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean pRet = false;
        // The up arrow notifies the control, then finishes and consumes the event by returning
        // true; every other item goes to the superclass.
        if(item.getItemId() == android.R.id.home)
        {
            if(null != mControls)
            {
                mControls.onBackPressed();
            }
            finish();
            pRet = true;
        }
        else
        {
            pRet = super.onOptionsItemSelected(item);
        }
        return pRet;
    }

    private void setActionBar()
    {
        if(null != getSupportActionBar())
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initControlManager(CommentListParam param)
    {
        mControls = new CommentControl();
        mControls.init(this, param);
    }

    private void unInitControlManager()
    {
        if(null != mControls)
        {
            mControls.unInit();
        }
    }

    private CommentListParam getParamsFromUri()
    {
        CommentListParam param = null;
        Intent intent = getIntent();
        if(null != intent)
        {
            Uri uri = intent.getData();
            if(null != uri){
                 Map<String, String> map = Util.parseUriParamsToMap(uri);
                param = new CommentListParam();
                param.setTargetType(Util.getIntFromMap(map, Constants.TARGET_TYPE));
                param.setSubType(Util.getIntFromMap(map, Constants.SUB_TYPE));
                param.setTargetId(Util.getLongFromMap(map, Constants.TARGET_ID));
                param.setAccountId(Util.getLongFromMap(map, Constants.ACCOUNT_ID));
            }
        }
        return  param;
    }

}
