/*
 * Callback for a social bar load: success passes a feed and reload flag, or failure.
 */
package com.taobao.android.headline.socialbar;

import com.taobao.android.headline.common.model.feed.Feed;

public interface HeadlineSocialBarListener {
    void onLoadSuccess(Feed feed, boolean isNeedReloadUrl);
    void onLoadFail();
}
