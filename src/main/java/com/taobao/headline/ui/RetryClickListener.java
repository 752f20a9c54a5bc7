/*
 * Retries a page's load on tap. If the page is attached and online, it hides the error view and
 * calls onLoad again. If offline, it only shows a toast and leaves the error view up.
 */
package com.taobao.headline.ui;

import android.view.View;
import android.widget.Toast;

import com.taobao.headline.util.NetworkUtils;

class RetryClickListener implements View.OnClickListener {

    final APage page;

    RetryClickListener(APage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isOnline(page.getActivity())) {
            Toast.makeText(page.getActivity(), "亲，网络状况不好哟~", Toast.LENGTH_SHORT).show();
        } else {
            page.mErrorView.setVisibility(View.GONE);
            page.onLoad();
        }
    }
}
