/*
 * Lets a long in-memory list shed pages of items to disk and bring them back as the visible
 * position moves. Each registered key owns three entries kept in step: the caller's list, its
 * listener, and a DiskCache that serializes pages with a Base64 object converter. The list is
 * viewed as virtual pages of 30 items. notifyDataSetChanged takes full pages lying at least one
 * step away from the position and moves them to disk, putting the listener's placeholder into each
 * slot. fillMissedData reads the pages at and beside a position back in and calls onDataResumed.
 * Pages are stored under the key dataKey_page_n, so registering must come before either call.
 */
package com.taobao.android.headline.main.cache;

import android.content.Context;

import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.provider.CacheCollectionRecycler;
import com.taobao.headline.cache.converter.ObjectBase64Converter;
import com.taobao.headline.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <ul>
 * <li>Info : 数据集合数据回收工具类, 用于通过特定的集合构建数据集合回收工具，使用该工具可以用来回收指定的
 *          集合，使其重新装配数据时节省内存占用
 *
 * <li>Description :
 *
 * <p>1、通过{@link #registerRecyclerListener(Context, String, long, List, CacheCollectionRecycler.RecyclerListener)} 方法
 *              注册数据集合及数据回调, 在注册数据集合前，需要调用方将集合和缓存信息配置好。
 *              集合的缓存路径，最终会影响数据的读写问题
 *      <blockquote><pre>
 *          例如： CollectionRecycler recycler = new CollectionRecycler();
 *
 *                List<FeedItem> data = new ArrayList<>();
 *                ……向data装入数据……
 *
 *                recycler.registerRecyclerListener(
 *                      context,
 *                      null,
 *                      16,
 *                      data,
 *                      new CacheCollectionRecycler.RecyclerListener() {//data回收监听器注册
 *                          //data回收触发时自动调用，返回值替换被回收的数据项
 *                          public Object onItemRecycle(List collection, int location) {
 *                            if (collection.get(location) !=null) {
 *                                 // 可以指定回收的标记对象
 *                                return new ReplaceDataContainer<FeedItem>(
 *                                    new FeedItem()
 *                                    );
 *                            }
 *                            return null;
 *                          }
 *
 *                          //当data在填充后触发自动调用，location为填充的页码
 *                          public void onDataResumed(List collection, int location) {
 *                          }
 *                      }
 *                );
 *          </pre></blockquote>
 *
 * <p>2、当注册完毕data集合和回调函数后，通过频繁回调来检测是否当开数据集较大时，哪些数据项不在显示区域而需要被回收，
 *      可以在{@link android.widget.BaseAdapter#notifyDataSetChanged()}方法调用前加入方法
 *  <blockquote><pre>
 *      例如： 参照上面的定义
 *          recycler.notifyDataSetChanged(16, 100); //检测第100个位置的数据项前后需要回收的数据
 *  &#64;Override
 *  public void notifyDataSetChanged() {
 *      //根据firstvisbleItem更新数据回收
 *      recycler.notifyDataSetChanged(16, firstVisbleItem);
 *
 *      super.notifyDataSetChanged();
 *  }
 *  </pre></blockquote>
 * </ul>
 */
public class CollectionRecycler {
    /**
     * Returned by findNearestPageNum when no page lies in the requested direction; recyclerData
     * treats it as "nothing to do".
     */
    private static final int INVALID_VALUE = -1;
    /**
     * Distance from the current position at which recycling begins, and also the page length, so
     * the page holding the position and its neighbours stay in memory.
     */
    private static final int STEP = 30;

    private static final int PAGE_SIZE = STEP;

    private static final int NO_DIRECTION = -1;
    private static final int FORWARD = 1;
    private static final int BACKWARD = 2;

    /**
     * The three maps share the same keys; register and unregister add and remove all three
     * together.
     */
    private Map<Long, List> dataCollection = new HashMap<>();
    private Map<Long, CacheCollectionRecycler.RecyclerListener> listenerCollection = new HashMap<>();
    private Map<Long, DiskCache<List>> cacheCollection = new HashMap<>();

    protected CollectionRecycler() {
    }

    public void clearRecycler() {
        if (dataCollection != null) {
            dataCollection.clear();
        }

        if (listenerCollection != null) {
            listenerCollection.clear();
        }

        // Each disk cache is cleared before the map is emptied, so cached page files are removed
        // along with the registrations.
        if (cacheCollection != null && !cacheCollection.isEmpty()) {
            for (Map.Entry<Long, DiskCache<List>> entry : cacheCollection.entrySet()) {
                entry.getValue().clear();
            }
            cacheCollection.clear();
        }
    }

    /**
     * 清除某个挂靠到dataKey对应的缓存数据
     *
     * @param dataKey
     */
    public boolean clearRecycledData(long dataKey) {
        boolean deal = false;
        if (cacheCollection != null) {
            // Only the disk data goes; the list and listener stay registered, so later recycling
            // writes into the same cache.
            DiskCache<List> diskCache = cacheCollection.get(dataKey);
            if (diskCache != null) {
                diskCache.clear();
                deal = true;
            }
        }

        return deal;
    }

    /**
     * 注册需要监听数据的集合再这里，监听对象为空、或者集合为空不可注册
     *
     * @param context       用于定位缓存路径
     * @param cachePath     指定缓存路径，如果接口方未指定，则会由系统自动生成
     * @param dataKey       注册对象的key值
     * @param listener      注册对象监听器
     * @param data          需要监听的数据对象
     * @return              true - 注册成功，false - 注册失败
     */
    public boolean registerRecyclerListener(Context context, String cachePath, long dataKey, List data,
            CacheCollectionRecycler.RecyclerListener listener) {
        boolean registered = false;
        if (context != null && data != null && listener != null) {
            // Re-registering an existing key replaces its list and listener. The old DiskCache is
            // dropped from the map without being cleared, so its files stay on disk.
            List existData = dataCollection.get(dataKey);
            if (existData != null) {
                // 重新注册的对象，之前注册的监听器与缓存数据会被试图清除
                dataCollection.remove(dataKey);
                listenerCollection.remove(dataKey);
                // 内部实现不会真正执行清除操作
                cacheCollection.remove(dataKey);
            }

            dataCollection.put(dataKey, data);
            listenerCollection.put(dataKey, listener);

            // 注册完毕后，尝试新建一个磁盘缓存
            try {
                File filePath;
                // 如果指定了缓存路径，则由构建者指定
                if (cachePath != null && !cachePath.isEmpty()) {
                    // cachePath is appended to the cache directory string as is, so it must carry
                    // its own leading separator, for example "/feeds".
                    filePath = new File(context.getCacheDir() + cachePath);
                } else { // 如果未指定，则由注册器生成，根据dataKey生产路径
                    filePath = new File(generateDefaultFileCachePath(context, dataKey));
                }
                DiskCache<List> diskCache = new DiskCache.Builder<List>(context)
                        .setCacheBaseDir(filePath)
                        .setDiskCacheConverter(new ObjectBase64Converter())
                        .build();
                // The cache is stored only after build() succeeds, so a key present in
                // dataCollection always has a cache while registered.
                cacheCollection.put(dataKey, diskCache);

                // 构建成功
                registered = true;
            } catch (IOException e) {
                // A failed cache build rolls back all three entries, so a false return leaves no
                // partial registration behind.
                dataCollection.remove(dataKey);
                listenerCollection.remove(dataKey);
                cacheCollection.remove(dataKey);
                e.printStackTrace();
            }
        }

        return registered;
    }

    /**
     * 生成默认的文件系统存储路径
     */
    private String generateDefaultFileCachePath(Context context, long dataKey) {
        // Uses external cache storage when available and falls back to internal cache storage; key
        // 42 gives ".../dataCache_42".
        File cacheRoot = context.getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }

        return cacheRoot.getAbsolutePath() + "/dataCache_" + dataKey;
    }

    /**
     * 反注册待监听数据的监听
     * 反注册监听的同时，是否需要清除缓存数据，为控制此为，这里特意引入参数<code>clearCache</code>来控制,
     * 请注意：至于此处的反注册行为，如需再次注册监听，则需要程序再次注册监听行为，才能有监听功能
     *
     * @param dataKey
     * @param clearCache    是否同时清除缓存数据
     * @return true - 反注册成功，false - 未注册过
     */
    public boolean unregisterRecyclerListener(long dataKey, boolean clearCache) {
        List existData = dataCollection.get(dataKey);

        boolean unregistered = false;
        if (existData != null) {
            dataCollection.remove(dataKey);
            listenerCollection.remove(dataKey);
            if (clearCache) {
                // The cache is cleared after removal from the map, which deletes its stored pages;
                // without clearCache the files stay and a later registration on the same path can
                // still read them.
                cacheCollection.remove(dataKey).clear();
            } else {
                cacheCollection.remove(dataKey);
            }
            unregistered = true;
        }

        return unregistered;
    }

    /**
     * 数据项{@link List}整体回复操作
     *
     * @param fromList
     * @param toList
     * @param fromStartPosition 填入toList中的首位下标
     * @return true - 替换成功， false - 替换失败
     */
    private boolean replaceData(List<Object> fromList, List<Object> toList, int fromStartPosition) {
        boolean replaced = false;
        // The page must end strictly before the end of toList. With 30 restored items, position 60
        // needs a target of at least 91 items.
        if (fromList != null && toList != null && fromStartPosition >= 0
                && fromList.size() + fromStartPosition < toList.size()) {
            int size = fromStartPosition + fromList.size();
            for (int i = fromStartPosition; i < size; i++) {
                // Items are taken from the front of fromList, so the source list ends up empty and
                // its objects now belong to toList.
                Object removedObject = fromList.remove(0);
                toList.set(i, removedObject);
            }

            fromList.clear();
            replaced = true;
        }
        return replaced;
    }

    /**
     * 寻找最近一个可操作页的页码
     *
     * @param position
     * @param size
     * @param direction 查找方向， -1：当前页， 1：前（左）方向， 2：后（右）方向
     * @return 页码，未找到时为 {@link #INVALID_VALUE}
     */
    private int findNearestPageNum(int position, int size, int direction) {
        // Positions outside 0..size-1 give INVALID_VALUE whatever the direction.
        int pageNum = INVALID_VALUE;

        int startPos = position;
        if (startPos >= 0 && startPos < size) {
            int pageStext = PAGE_SIZE;
            // Page number is position divided by 30 with integer division; position 65 is on page
            // 2.
            int currentPageNum = startPos / pageStext;
            int finalPageNum;
            switch (direction) {
                case FORWARD:
                    // Walks left until it leaves the current page. The startPos >= 0 test matters
                    // because -1/30 is 0 in Java, so the division alone would never end the loop
                    // on page 0.
                    while (startPos >= 0 && (startPos / pageStext) >= currentPageNum) {
                        startPos--;
                    }
                    // Position 65 stops at 59, which is page 1, and page 1 is returned. From page
                    // 0 the walk reaches -1, clamps to 0, and gives no smaller page, so the result
                    // is INVALID_VALUE.
                    finalPageNum = (Math.max(0, startPos)) / pageStext;
                    if (finalPageNum < currentPageNum) {
                        pageNum = finalPageNum;
                    }
                    break;
                case BACKWARD:
                    // Walks right until it leaves the current page or runs off the end of the
                    // list.
                    while (startPos < size && (startPos / pageStext) <= currentPageNum) {
                        startPos++;
                    }
                    // With size 200, position 65 stops at 90 and gives page 3. With size 80 it
                    // stops at 80, clamps to 79, gets page 2 again, and returns INVALID_VALUE.
                    finalPageNum = (Math.min(size - 1, startPos)) / pageStext;
                    if (finalPageNum > currentPageNum) {
                        pageNum = finalPageNum;
                    }
                    break;
                case NO_DIRECTION:
                    pageNum = currentPageNum;
                    break;
            }
        }

        return pageNum;
    }

    /**
     * 判断该数据段的数据是否需要回复
     *
     * @param pageNum 虚拟页的数据下标
     * @param data    集合对象
     * @return true - 需要回复，false - 不需要回复
     */
    private boolean isPageSizeNeedFill(int pageNum, List data) {
        boolean needFill = true;
        // Page numbers below 0 or past the last page, (size-1)/30, are not fillable. For those the
        // loop below has an empty range and runs no iterations.
        if ((pageNum < 0) || (pageNum > (data.size() - 1) / PAGE_SIZE)) {
            needFill = false;
        }

        for (int startPos = Math.max(0, pageNum * PAGE_SIZE), endPos =
                     Math.min((pageNum + 1) * PAGE_SIZE, data.size()); startPos < endPos;
                startPos++) {
            Object object = data.get(startPos);
            // A page counts as missing only when every slot is null or a placeholder; one real
            // item means it was never recycled.
            if (object != null && !(object instanceof CacheCollectionRecycler.ReplaceDataContainer)) {
                needFill = false;
                break;
            }
        }

        return needFill;
    }

    /**
     * Mirror of isPageSizeNeedFill: true only when every slot in the page holds a real item, so
     * partly recycled or already recycled pages are skipped.
     */
    private boolean isPageSizeNeedRecycle(int pageNum, List data) {
        boolean needRecycle = true;
        if ((pageNum < 0) || (pageNum > (data.size() - 1) / PAGE_SIZE)) {
            needRecycle = false;
        }

        for (int startPos = Math.max(0, pageNum * PAGE_SIZE), endPos =
                     Math.min((pageNum + 1) * PAGE_SIZE, data.size()); startPos < endPos;
                startPos++) {
            Object object = data.get(startPos);
            if (object == null || (object instanceof CacheCollectionRecycler.ReplaceDataContainer)) {
                needRecycle = false;
                break;
            }
        }

        return needRecycle;
    }

    private String generateDefaultPageCachePath(long dataKey, int pageNum) {
        // Cache key for one page, for example key 42 page 3 gives "42_page_3"; recycling and
        // filling must build it the same way.
        return dataKey + "_page_" + pageNum;
    }

    /**
     * 根据数据缺失的定位去寻找对应的缓数据，然后填充当前页及其前后最近的页
     *
     * @param dataKey  数据注册的Key值
     * @param position 定位
     */
    public boolean fillMissedData(long dataKey, int position) {
        List data = dataCollection.get(dataKey);
        CacheCollectionRecycler.RecyclerListener listener = listenerCollection.get(dataKey);

        boolean deal = false;
        // Requires a registered key and a position inside the list. A negative position is not
        // rejected here; findNearestPageNum then gives INVALID_VALUE, so no page is filled.
        if (data != null && data.size() > position) {
            int size = data.size();

            data.get(position);

            List pageResume;

            // 先填充当前页
            int currentPageNum = findNearestPageNum(position, size, NO_DIRECTION);
            if (isPageSizeNeedFill(currentPageNum, data)) {
                // A cache read that returns null, for example when the page was never written, is
                // only logged and the page stays as placeholders.
                pageResume = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, currentPageNum));
                if (pageResume != null) {
                    int startPos = currentPageNum * PAGE_SIZE;
                    // deal is still false at this point, so it equals this page's result and gates
                    // the callback the same way resumed does below.
                    deal |= replaceData(pageResume, data, startPos);
                    if (deal && listener != null) { //回填成功，并需要回调
                        listener.onDataResumed(data, currentPageNum);
                    }
                } else {
                    LogTimber.e("getCache-" + currentPageNum + "-failed");
                }
            }

            // 再向左边最近的一页
            int leftPageNum = findNearestPageNum(position, size, FORWARD);

            if (isPageSizeNeedFill(leftPageNum, data)) {
                pageResume = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, leftPageNum));
                if (pageResume != null) {
                    int startPos = leftPageNum * PAGE_SIZE;
                    boolean resumed = replaceData(pageResume, data, startPos);
                    deal |= resumed;
                    if (resumed && listener != null) { //回填成功，并需要回调
                        listener.onDataResumed(data, leftPageNum);
                    }
                } else {
                    LogTimber.e("getCache-" + leftPageNum + "-failed");
                }
            }

            // 再向右边（下边）最近的一页
            int rightPageNum = findNearestPageNum(position, size, BACKWARD);
            if (isPageSizeNeedFill(rightPageNum, data)) {
                pageResume = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, rightPageNum));
                // An empty page from the cache is also treated as a miss here, whereas the current
                // and left pages only check for null.
                if (pageResume != null && !pageResume.isEmpty()) {
                    int startPos = rightPageNum * PAGE_SIZE;
                    boolean resumed = replaceData(pageResume, data, startPos);
                    deal |= resumed;

                    if (resumed && listener != null) {    //回填成功，并需要回调
                        listener.onDataResumed(data, rightPageNum);
                    }
                } else {
                    LogTimber.e("getCache-" + rightPageNum + "-failed");
                }
            }

            // After a successful fill, recycling runs around the same position, so pages that are
            // now far away go back to disk.
            if(deal) {
                notifyDataSetChanged(dataKey, position);
            }
        }
        return deal;
    }

    /**
     * 根据方向，依据最近一个不需要回收的虚拟页数据下标向某个方向回收数据
     *
     * @param dateKey   集合注册的唯一标识
     * @param data      集合对象
     * @param pageNum   最近一个虚拟页下标
     * @param direction 查找方向， {@link #FORWARD} - 前（左）方向， {@link #BACKWARD} - 后（右）方向
     */
    private boolean recyclerData(long dateKey, List data, int pageNum, int direction) {
        // Chooses the sweep for the direction given; NO_DIRECTION and INVALID_VALUE do nothing and
        // return false.
        boolean deal = false;
        if (data != null && pageNum != INVALID_VALUE) {
            switch (direction) {
                case FORWARD:
                    deal |= recyclerLeft(dateKey, data, pageNum);
                    break;
                case BACKWARD:
                    deal |= recyclerRight(dateKey, data, pageNum);
                    break;
                case NO_DIRECTION:
                    // 里面暂不做回收操作
                    break;
            }
        }

        return deal;
    }

    /**
     * 向右边（下边）回收数据
     */
    private boolean recyclerRight(long dataKey, List data, int pageNum) {
        boolean deal = false;
        CacheCollectionRecycler.RecyclerListener listener = listenerCollection.get(dataKey);
        if (data != null && pageNum != INVALID_VALUE) {
            // Sweeps from pageNum to the last page, so every full page to the right of the
            // starting page is offered for recycling.
            int maxPageNum = (data.size() - 1) / PAGE_SIZE;
            for (int i = pageNum; i <= maxPageNum; i++) {
                int startPos = i * PAGE_SIZE;
                int endPos = (i + 1) * PAGE_SIZE;

                // A page is skipped unless all 30 of its slots come before the last index; a page
                // ending exactly at the list end is left in memory.
                if (startPos < 0 || endPos >= data.size()) {
                    continue;
                }

                List<Object> recyclePage = new ArrayList<Object>();
                for (int j = startPos; j < endPos; j++) {
                    Object object = data.get(j);
                    if (object == null || object instanceof CacheCollectionRecycler.ReplaceDataContainer) {
                        // 如果发现页中已经存在null值，则不回收该页
                        break;
                    }

                    recyclePage.add(object);

                    // The listener sees the original item still in the slot and returns the
                    // placeholder that replaces it; with no listener the slot becomes null.
                    data.set(j, listener != null ? listener.onItemRecycle(data, j) : null);
                }

                // A page that hit a null or placeholder part-way stops short of 30, so the items
                // moved so far are put back below, not written.
                boolean fullPage = recyclePage.size() == PAGE_SIZE;
                deal |= fullPage;
                if (fullPage) {    // 满足回收条件，则将回收的数据页写入到文件缓存中
                    // Pages go to disk only when complete, and flush runs after each successful
                    // write so the page is stored before the next one is handled.
                    boolean writeSuccess = cacheCollection.get(dataKey).put(generateDefaultPageCachePath(dataKey,
                            i), recyclePage);
                    if (writeSuccess) {
                        LogTimber.e("writeCache-" + i + "-success");
                        cacheCollection.get(dataKey).flush();
                    } else {
                        // If the write fails, the real items go back into their slots, overwriting
                        // the placeholders, so no data is lost.
                        replaceData(recyclePage, data, startPos);
                    }
                } else {
                    replaceData(recyclePage, data, startPos);
                }
            }
        }

        return deal;
    }

    /**
     * 向左边（上边）回收数据
     */
    private boolean recyclerLeft(long dataKey, List data, int pageNum) {
        boolean deal = false;
        CacheCollectionRecycler.RecyclerListener listener = listenerCollection.get(dataKey);
        if (data != null && pageNum != INVALID_VALUE) {
            // Sweeps from pageNum down to page 0, recycling every eligible page to the left of the
            // starting page.
            for (int i = pageNum; i >= 0; i--) {
                int startPos = i * PAGE_SIZE;
                int endPos = (i + 1) * PAGE_SIZE;

                if (startPos < 0 || endPos >= data.size()) {
                    continue;
                }

                List<Object> recyclePage = new ArrayList<Object>();
                for (int j = startPos; j < endPos; j++) {
                    Object object = data.get(j);
                    if (object == null || object instanceof CacheCollectionRecycler.ReplaceDataContainer) {
                        // 如果发现页中已经存在null值，则不回收该页
                        break;
                    }

                    recyclePage.add(object);

                    // Same placeholder rule as the right sweep: the listener's return value
                    // replaces the item, or null when no listener is set.
                    data.set(j, listener != null ? listener.onItemRecycle(data, j) : null);
                }

                boolean fullPage = recyclePage.size() == PAGE_SIZE;
                deal |= fullPage;
                if (fullPage) { // 满足回收条件，则将回收的数据页写入到文件缓存中
                    boolean writeSuccess = cacheCollection.get(dataKey).put(generateDefaultPageCachePath(dataKey,
                            i), recyclePage);
                    if (writeSuccess) {
                        LogTimber.e("writeCache-" + i + "-success");
                        cacheCollection.get(dataKey).flush();
                    } else {
                        // A failed disk write restores the page in place; the returned deal still
                        // counts it because the page was full.
                        replaceData(recyclePage, data, startPos);
                    }
                } else {
                    replaceData(recyclePage, data, startPos);
                }
            }
        }

        return deal;
    }

    /**
     * 整体{@link List}数据集合回收，需要基于特定的接口触发某个需要优化数据的集合。
     * 如  {@link android.widget.BaseAdapter#notifyDataSetChanged()} 等地方需要显示数据的地方
     * 这里提供的基准值是在需要该接口触发之前的最后定位处，从该点开始，进行较大范围的数据回收
     *
     * @param dataKey
     * @param position
     */
    public boolean notifyDataSetChanged(long dataKey, int position) {
        boolean deal = false;
        List data = dataCollection.get(dataKey);
        // Empty lists and out-of-range positions return false without touching the list.
        if (data != null && !data.isEmpty() && data.size() > position && position >= 0) {
            int size = data.size();

            // 先向左边最近的一页
            int leftPageNum = findNearestPageNum(position - STEP, size, FORWARD);

            // The sweep runs only if its first page is fully populated; if that page is already
            // recycled, pages beyond it are not visited either.
            if (isPageSizeNeedRecycle(leftPageNum, data)) {
                deal |= recyclerData(dataKey, data, leftPageNum, FORWARD);
            }

            // 再向右边（下边）最近的一页
            int rightPageNum = findNearestPageNum(position + STEP, size, BACKWARD);

            if (isPageSizeNeedRecycle(rightPageNum, data)) {
                deal |= recyclerData(dataKey, data, rightPageNum, BACKWARD);
            }
        }

        return deal;
    }
}
