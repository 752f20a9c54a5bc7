/*
 * Process-wide registry that merges feed styles from several sources. It always includes the
 * common set and adds the app or bundle set according to the container type. Support checks and
 * binder creation are then answered by asking each source in turn.
 */
package com.taobao.android.headline.home.home.adapter;

import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.home.home.adapter.binder.app.AppSupportFeeds;
import com.taobao.android.headline.home.home.adapter.binder.bundle.BundleSupportFeeds;
import com.taobao.android.headline.home.home.adapter.binder.common.CommonSupportFeeds;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SupportFeeds extends AbstractSupportFeeds {

    /**
     * The instance is created eagerly when the class loads, so the container type is read at that
     * moment.
     */
    public static final SupportFeeds instance = new SupportFeeds();

    List<AbstractSupportFeeds> mSupportFeeds = new LinkedList<>();

    private SupportFeeds() {
        mSupportFeeds.add(new CommonSupportFeeds());

        // 根据不同容器加载不同的特殊feed支持
        int type = AppInfoProviderProxy.getContainerType();
        if (type == AppInfoProvider.CONTAINER_TYPE_APP) {
            mSupportFeeds.add(new AppSupportFeeds());
        } else if (type == AppInfoProvider.CONTAINER_TYPE_BUNDLE) {
            mSupportFeeds.add(new BundleSupportFeeds());
        }
    }

    /**
     * This runs from the parent constructor through init, before mSupportFeeds is initialised, so
     * it must not use that list; the empty array leaves the inherited state holding nothing.
     */
    @Override
    protected FeedForm[] getSupportFeeds() {
        // parent 类的内容是空。
        return new FeedForm[0];
    }

    @Override
    public boolean isSupportFeeds(int type) {
        for (AbstractSupportFeeds feeds : mSupportFeeds) {
            if (feeds.isSupportFeeds(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map<Integer, IHeadlineViewBinder> createFeedBinders(int columnId) {
        Map<Integer, IHeadlineViewBinder> returnMap = new HashMap<>();
        for (AbstractSupportFeeds feeds : mSupportFeeds) {
            Map<Integer, IHeadlineViewBinder> createMap = feeds.createFeedBinders(columnId);
            // Sources are merged in list order, so for a type offered by two sources the binder
            // from the later source replaces the earlier one.
            returnMap.putAll(createMap);
        }
        return returnMap;
    }
}
