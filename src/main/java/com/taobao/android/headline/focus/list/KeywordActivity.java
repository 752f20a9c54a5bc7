package com.taobao.android.headline.focus.list;

import android.os.Bundle;
import android.view.MenuItem;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.focus.R;

/**
 * All keywords: hosts the KeywordFragment grid. The focus tab opens it through the URL
 * http://h5.m.taobao.com/weapp/focuskeyword.htm.
 */
public class KeywordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.keyword_container, KeywordFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
