/*
 * Combines the main module's CollectionRecycler behaviour with the CacheCollectionRecycler
 * interface, adding no members of its own.
 */
package com.taobao.android.headline.main.provider;

import com.taobao.android.headline.common.provider.CacheCollectionRecycler;
import com.taobao.android.headline.main.cache.CollectionRecycler;

public class PageCacheCollectionRecycler extends CollectionRecycler implements CacheCollectionRecycler {
}
