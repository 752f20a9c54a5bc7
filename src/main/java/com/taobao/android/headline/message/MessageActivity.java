package com.taobao.android.headline.message;

import android.os.Bundle;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.message.fragment.MainFragment;

/**
 * The message box: hosts MainFragment (回复我的 and 通知 tabs). The personal tab's 我的消息 opens it
 * through its URL, path /headline/messagebox.htm.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, MainFragment.newInstance()).commit();
        }
    }
}
