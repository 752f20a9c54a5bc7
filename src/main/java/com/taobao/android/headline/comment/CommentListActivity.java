/*
 * Opens the comment list screen, taking its parameters from the data URI of the launching intent.
 * onCreate parses the URI's query values into a CommentListParam and only then creates a
 * CommentControl bound to this activity. onDestroy releases that control. The action bar's up
 * arrow gives the control its back handling before the activity finishes.
 */
package com.taobao.android.headline.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.comment.comment.CommentControl;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.comment.util.Util;

import java.util.Map;

public class CommentListActivity extends BaseActivity {
    /**
     * Stays null when the intent had no data URI, which is why every later use checks it first.
     */
    private CommentControl mControls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_list);
        setActionBar();

        //初始化.
        CommentListParam param = getParamsFromUri();
        // Without a data URI no control is created, so the screen shows only its layout.
        if (param != null) {
            initControlManager(param);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the control before the base class tears down the activity.
        unInitControlManager();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        if (item.getItemId() == android.R.id.home) {
            if (mControls != null) {
                mControls.onBackPressed();
            }
            // Finishes the activity whether or not a control existed to handle back.
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void setActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initControlManager(CommentListParam param) {
        mControls = new CommentControl();
        mControls.init(this, param);
    }

    private void unInitControlManager() {
        if (mControls != null) {
            mControls.unInit();
        }
    }

    /**
     * Returns null when there is no intent or no data URI. Otherwise it fills target type, sub
     * type, target id and account id from the URI's parameters, using the keys defined in
     * Constants.
     */
    private CommentListParam getParamsFromUri() {
        CommentListParam param = null;
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Map<String, String> map = Util.parseUriParamsToMap(intent.getData());
            param = new CommentListParam();
            param.setTargetType(Util.getIntFromMap(map, Constants.TARGET_TYPE));
            param.setSubType(Util.getIntFromMap(map, Constants.SUB_TYPE));
            param.setTargetId(Util.getLongFromMap(map, Constants.TARGET_ID));
            param.setAccountId(Util.getLongFromMap(map, Constants.ACCOUNT_ID));
        }
        return param;
    }
}
