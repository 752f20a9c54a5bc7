/*
 * Keeps long in-memory lists small by moving 30-item pages out to a per-key disk cache and
 * bringing them back later. A caller registers a list, a listener and a cache directory under a
 * long key. notifyDataSetChanged moves fully loaded pages that lie two or more pages from a
 * position into the cache, and leaves the listener's placeholders (or null) in their slots.
 * fillMissedData reverses this for the page at a cursor and its two neighbours, then recycles
 * again around that cursor. The three maps share the key and are filled and emptied together, and
 * the registered list is changed in place.
 */
package com.taobao.headline.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.taobao.headline.cache.converter.ObjectBase64Converter;
import com.taobao.headline.cache.disk.DiskCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于回收利用内存
 */
public class CollectionRecycler {

    /**
     * Direction value for findNearestPageNum meaning the cursor's own page.
     */
    private static final int NO_DIRECTION = -1;

    //recycler的方向, 对30条数据(0-29, 30-59等)进行回收或填充
    private static final int FORWARD = 1;
    /**
     * In findNearestPageNum, FORWARD yields the page before the cursor's page (lower indices) and
     * BACKWARD the page after it (higher indices).
     */
    private static final int BACKWARD = 2;

    private static final int INVALID_VALUE = -1;
    /**
     * Page size: page n covers indices n*30 to n*30+29, and recycling writes only whole pages of
     * this size.
     */
    private static final int STEP = 30;
    private static final int PAGE_SIZE = STEP;

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static CollectionRecycler instance = null;
    //存放当前引用数据的集合
    private Map<Long, List> dataCollection;
    //存放对应listener
    private Map<Long, RecyclerListener> listenerCollection;
    //缓存目录
    private Map<Long, DiskCache<List>> cacheCollection;

    private CollectionRecycler() {
        dataCollection = new HashMap<>();
        listenerCollection = new HashMap<>();
        cacheCollection = new HashMap<>();
    }

    public static CollectionRecycler getInstance() {
        if(instance == null) {
            instance = new CollectionRecycler();
        }
        return instance;
    }

    /**
     * 回收缓存数据, 缓存数据对所有type数据都有效
     */
    public void clearRecycler() {

        // Drops every registration and deletes every key's cached pages, so placeholders still
        // sitting in caller lists can no longer be filled.
        if(dataCollection != null) {
            dataCollection.clear();
        }

        if(listenerCollection != null) {
            listenerCollection.clear();
        }

        if(cacheCollection != null && !cacheCollection.isEmpty()) {
            for(Map.Entry<Long, DiskCache<List>> entry : cacheCollection.entrySet()) {
                DiskCache<List> diskCache = entry.getValue();
                diskCache.clear();
            }
            cacheCollection.clear();
        }
    }

    /**
     * 回收某数据(type)缓存
     * @param dataKey
     */
    public boolean clearRecycledData(long dataKey) {
        boolean deal = false;

        // Deletes the key's stored pages but keeps its list and listener registered; returns false
        // when the key has no cache.
        if(cacheCollection != null) {

            DiskCache cache = cacheCollection.get(dataKey);
            if(cache != null) {
                cache.clear();
                deal = true;
            }
        }

        return deal;
    }

    public boolean registerRecyclerListener(Context context, String cachePath, long dataKey, List data, RecyclerListener listener) {
        boolean registered = false;

        // Nothing is registered, and false is returned, if context, data or listener is null.
        if(context != null && data != null && listener != null) {

            // Re-registering a key first drops its previous entries; the old disk cache is only
            // removed from the map, so its stored pages are not deleted.
            List oldData = dataCollection.get(dataKey);
            if(oldData != null) {
                dataCollection.remove(dataKey);
                listenerCollection.remove(dataKey);
                cacheCollection.remove(dataKey);
            }

            // The list is stored by reference, so later recycling and filling rewrite the caller's
            // own list.
            dataCollection.put(dataKey, data);
            listenerCollection.put(dataKey, listener);

            try {

                File filePath;
                // With no path the cache goes to dataCache_<key> under the external cache dir, or
                // the internal one when that is null; otherwise cachePath is appended as a raw
                // string to the internal cache dir, so "/feeds" gives <cacheDir>/feeds.
                if(cachePath == null || cachePath.isEmpty()) {
                    filePath = new File(generateDefaultFileCachePath(context, dataKey));
                } else {
                    filePath = new File(context.getCacheDir() + cachePath);
                }
                cacheCollection.put(dataKey, new DiskCache.Builder<List>(context)
                        .setCacheBaseDir(filePath)
                        .setDiskCacheConverter(new ObjectBase64Converter()).build());
                registered = true;
            } catch (IOException e) {
                // A failed cache build rolls back all three maps, so a key is either fully
                // registered or absent.
                dataCollection.remove(dataKey);
                listenerCollection.remove(dataKey);
                cacheCollection.remove(dataKey);
                e.printStackTrace();
            }
        }

        return registered;
    }

    private String generateDefaultFileCachePath(Context context, long dataKey) {
        File cache = context.getExternalCacheDir();

        if(cache == null) {
            cache = context.getCacheDir();
        }

        return cache.getAbsolutePath() + "/dataCache_" + dataKey;
    }

    public boolean unregisterRecyclerListener(long dataKey, boolean clearCache) {

        List oldData = dataCollection.get(dataKey);
        boolean deal = false;

        // Acts only if a list is registered for the key; clearCache also deletes the stored pages,
        // otherwise they stay on disk.
        if(oldData != null) {

            dataCollection.remove(dataKey);
            listenerCollection.remove(dataKey);

            if(clearCache) {
                cacheCollection.remove(dataKey).clear();
            } else {
                cacheCollection.remove(dataKey);
            }

            deal = true;
        }

        return deal;
    }

    /**
     * Moves every item of source, in order, into dest from startPosition on, leaving source empty.
     * It requires startPosition + source.size() to be strictly below dest.size(): 30 items at 60
     * need at least 91 entries, so a page ending at the last index is refused and both lists stay
     * untouched.
     */
    @SuppressWarnings("unchecked")
    private boolean replaceData(List<Object> source, List<Object> dest, int startPosition) {

        boolean ret = false;

        if(source != null && dest != null &&
                startPosition >= 0 && (source.size() + startPosition < dest.size())) {

            for(int i = startPosition, size = startPosition + source.size(); i < size; i++) {
                // Taking index 0 each time keeps the order; the loop bound was fixed before source
                // started shrinking.
                Object o = source.remove(0);
                dest.set(i, o);
            }

            source.clear();
            ret = true;
        }

        return ret;
    }

    /**
     * 填补deleted数据
     * @param cursor
     * 填充顺序: 当前Page, 左侧Page, 右侧Page
     */
    public boolean fillMissedData(long dataKey, int cursor) {
        // A page is loaded only when every slot in it is null or a placeholder; a page holding any
        // real item is skipped. Pages are read from the key's disk cache by the name
        // <key>_page_<n>.
        boolean deal = false;
        List data = dataCollection.get(dataKey);
        RecyclerListener listener = listenerCollection.get(dataKey);

        // Returns false without changes when the key has no list or the cursor is not below its
        // size.
        if (data != null && data.size() > cursor) {
            int size = data.size();

            data.get(cursor);

            //首先填补当前Page数据
            int currentPageNum = findNearestPageNum(cursor, size, NO_DIRECTION);
            if(isPageSizeNeedFill(currentPageNum, data)) {
                List<Object> ret = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, currentPageNum));

                if(ret != null) {
                    // Page n is written back from index n*30 on, e.g. page 2 fills 60 to 89.
                    int start = currentPageNum * PAGE_SIZE;
                    deal |= replaceData(ret, data, start);

                    if(deal && listener != null) {
                        listener.onDataResumed(data, currentPageNum);
                    }
                } else {
                    Log.e("tag", "getCache-" + currentPageNum + "-failed");
                }
            }

            //调查左侧的Page数据, 进行填补
            int leftPageNum = findNearestPageNum(cursor, size, FORWARD);
            // findNearestPageNum gives -1 when the cursor is in page 0, and isPageSizeNeedFill
            // rejects -1, so no left page is filled then.
            if(isPageSizeNeedFill(leftPageNum, data)) {
                List<Object> ret = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, leftPageNum));

                if(ret != null) {
                    int start = leftPageNum * PAGE_SIZE;
                    boolean resumed = replaceData(ret, data, start);
                    deal |= resumed;

                    if(resumed && listener != null) {
                        listener.onDataResumed(data, leftPageNum);
                    }
                } else {
                    Log.e("tag", "getCache-" + leftPageNum + "-failed");
                }
            }

            //调查右侧的Page数据, 进行填补
            int rightPageNum = findNearestPageNum(cursor, size, BACKWARD);
            // Here -1 means no item exists past the cursor's page.
            if(isPageSizeNeedFill(rightPageNum, data)) {
                List<Object> ret = cacheCollection.get(dataKey).get(generateDefaultPageCachePath(dataKey, rightPageNum));

                if(ret != null && !ret.isEmpty()) {
                    int start = rightPageNum * PAGE_SIZE;
                    boolean resumed = replaceData(ret, data, start);
                    deal |= resumed;

                    if(resumed && listener != null) {
                        listener.onDataResumed(data, rightPageNum);
                    }
                } else {
                    Log.e("tag", "getCache-" + rightPageNum + "-failed");
                }
            }

			// After a successful fill, full pages far from the cursor are recycled again, so only
			// the pages near it stay in memory.
			if(deal) {
				notifyDataSetChanged(dataKey, cursor);
			}
        }

        return deal;
    }

    /**
     * Returns the cursor's page for NO_DIRECTION, the previous page for FORWARD and the next page
     * for BACKWARD, or -1 when the cursor is outside 0..size-1 or no such page exists. E.g. size
     * 200, cursor 75: page 2, FORWARD 1, BACKWARD 3; with size 85, BACKWARD gives -1 because the
     * items end inside page 2.
     */
    private int findNearestPageNum(int cursor, int size, int direction) {

        int startPos = cursor, pageNum = INVALID_VALUE;

        if(cursor >= 0 && cursor < size) {

            //首先获得初始索引信息
            int currentPageNum = cursor / PAGE_SIZE;
            int finalPageNum;

            switch (direction) {

                case NO_DIRECTION:
                    pageNum = currentPageNum;
                    break;

                case FORWARD:

                    //移动startPos到左边界(不一定有数据存在, 但能确认数据存在的邻近区域的起始边界)
                    while (startPos >= 0 && (startPos / PAGE_SIZE) >= currentPageNum) {
                        startPos--;
                    }

                    // The walk stops at the last index of the previous page or at -1; clamping -1
                    // to 0 yields the current page 0, which the check below rejects.
                    finalPageNum = Math.max(0, startPos) / PAGE_SIZE;

                    if(finalPageNum < currentPageNum) {
                        pageNum = finalPageNum;
                    }

                    break;

                case BACKWARD:

                    //移动startPos到右边界(不一定有数据存在, 但能确认数据存在的邻近区域的结束边界)
                    while (startPos < size && (startPos / PAGE_SIZE) <= currentPageNum) {
                        startPos++;
                    }

                    // Clamping to size-1 maps a walk that ran off the end back into the cursor's
                    // page, which the check below rejects.
                    finalPageNum = Math.min(size - 1, startPos) / PAGE_SIZE;

                    if(finalPageNum > currentPageNum) {
                        pageNum = finalPageNum;
                    }

                    break;
            }
        }

        return pageNum;
    }

    /**
     * True only when pageNum lies within the list and every slot of that page (the last page may
     * be shorter) is null or a placeholder.
     */
    private boolean isPageSizeNeedFill(int pageNum, List data) {
        boolean needFill = true;

        if(pageNum < 0 || pageNum > (data.size() - 1) / PAGE_SIZE) {
            needFill = false;
        }

        //满足规律, 当前pageNum的数据:
        //每一个都为空或是ReplaceDataContainer
        int i = Math.max(0, pageNum * PAGE_SIZE), end = Math.min((pageNum + 1) * PAGE_SIZE, data.size());

        while(i < end) {
            Object o = data.get(i);
            if(o != null) {
                if(!(o instanceof ReplaceDataContainer)) {
                    needFill = false;
                    break;
                }
            }

            i++;
        }

        return needFill;
    }

    /**
     * True only when pageNum lies within the list and every slot of that page holds a real item,
     * neither null nor a placeholder.
     */
    private boolean isPageSizeNeedRecycle(int pageNum, List data) {
        boolean needRecycle = true;

        if(pageNum < 0 || pageNum > (data.size() - 1) / PAGE_SIZE) {
            needRecycle = false;
        }

        //满足规律, 当前pageNum的数据:
        //每一个都有数据, 且都不是ReplaceDataContainer
        int i = Math.max(0, pageNum * PAGE_SIZE), end = Math.min((pageNum + 1) * PAGE_SIZE, data.size());

        while(i < end) {
            Object o = data.get(i);
            if(o == null || o instanceof ReplaceDataContainer) {
                needRecycle = false;
                break;
            }

            i++;
        }

        return needRecycle;
    }

    /**
     * Cache entry name for one page, e.g. key 7 page 3 gives 7_page_3; filling and recycling must
     * build the same name.
     */
    private String generateDefaultPageCachePath(long dataKey, int pageNum) {
        return dataKey + "_page_" + pageNum;
    }

    /**
     * 当List数据变更时, 调用此方法
     * @param dataKey
     * @param position 移动后的位置
     * 根据当前position计算步长(即page size), 回收当前position左右两侧Page的数据
     */
    public boolean notifyDataSetChanged(long dataKey, int position) {
        //回收之前位置的数据
        //PX->position, X->P-step(左侧,向前), Y->P+step(右侧,向后)

        boolean deal = false;
        List data = dataCollection.get(dataKey);

        // Candidates are the page before the one holding position-30 and the page after the one
        // holding position+30, so the position's page and one neighbour on each side stay. E.g.
        // position 100 (page 3) gives pages 1 and 5, and each is recycled only if fully loaded.
        if(data != null && !data.isEmpty()
                && data.size() > position && position >= 0) {

            int size = data.size();

            //向前回收, 因此position-STEP
            int leftPageNum = findNearestPageNum(position - STEP, size, FORWARD);
            if (isPageSizeNeedRecycle(leftPageNum, data)) {
                deal |= recyclerData(dataKey, data, leftPageNum, FORWARD);
            }

            //向后回收, 因此position+STEP
            int rightPageNum = findNearestPageNum(position + STEP, size, BACKWARD);
            if (isPageSizeNeedRecycle(rightPageNum, data)) {
                deal |= recyclerData(dataKey, data, rightPageNum, BACKWARD);
            }

        }

        return deal;
    }

    private boolean recyclerData(long dataKey, List data, int pageNum, int direction) {

        boolean deal = false;

        // Any other direction, or an INVALID_VALUE page, returns false.
        if(data != null && pageNum != INVALID_VALUE) {

            switch (direction) {

                case FORWARD:
                    deal |= recyclerLeft(dataKey, data, pageNum);
                    break;

                case BACKWARD:
                    deal |= recyclerRight(dataKey, data, pageNum);
                    break;

            }
        }

        return deal;
    }

    /**
     * Walks from pageNum to the last page. A page is processed only if at least one item lies
     * after it (endPos < size), so the list's final page is never recycled.
     */
    private boolean recyclerRight(long dataKey, List data, int pageNum) {

        boolean deal = false;
        RecyclerListener listener = listenerCollection.get(dataKey);

        if(data != null && pageNum != INVALID_VALUE) {

            int pageSize = (data.size() - 1) / PAGE_SIZE;

            for(int i = pageNum; i <= pageSize; i++) {

                int startPos = i * PAGE_SIZE, endPos = (i + 1) * PAGE_SIZE;

                if(startPos >= 0 && endPos < data.size()) {

                    List<Object> result = new ArrayList<>();
                    for(int j = startPos; j < endPos; j++) {
                        Object o = data.get(j);
                        // Items are swapped for placeholders as they are collected; collection
                        // stops at the first null or placeholder, leaving a partial result.
                        if(o != null && !(o instanceof ReplaceDataContainer)) {
                            result.add(o);
                            data.set(j, listener != null ?
                                    listener.onItemRecycle(data, j) : null);
                        } else {
                            break;
                        }
                    }

                    //前提: 必须回收PAGE_SIZE个条目
                    boolean fullPage = result.size() == PAGE_SIZE;
                    // Only a full page of 30 counts toward the return value.
                    deal |= fullPage;

                    if(fullPage) {

                        // A stored page is flushed at once; if the write fails the items are moved
                        // back, undoing the placeholders.
                        boolean writeSuccess = cacheCollection.get(dataKey).put(generateDefaultPageCachePath(dataKey, i), result);

                        if(writeSuccess) {
                            Log.e("tag", "writeCache-" + i + "-success");
                            cacheCollection.get(dataKey).flush();
                        } else {
                            replaceData(result, data, startPos);
                        }

                    } else {
                        //不符合完全回收数据的条件, 那么也需要进行替换
                        replaceData(result, data, startPos);
                    }

                }

            }
        }

        return deal;
    }

    /**
     * Works like recyclerRight but walks from pageNum down to page 0, so every fully loaded page
     * before the candidate is also moved to disk.
     */
    private boolean recyclerLeft(long dataKey, List data, int pageNum) {

        boolean deal = false;
        RecyclerListener listener = listenerCollection.get(dataKey);

        if(data != null && pageNum != INVALID_VALUE) {

            List<Object> result = null;
            int startPos, endPos;

            for(int i = pageNum; i >= 0; i--) {

                startPos = i * PAGE_SIZE;
                endPos = (i + 1) * PAGE_SIZE;

                if(startPos >= 0 && endPos < data.size()) {

                    result = new ArrayList<>();
                    for(int j = startPos; j < endPos; j++) {
                        Object o = data.get(j);
                        if(o != null && !(o instanceof ReplaceDataContainer)) {
                            result.add(o);
                            data.set(j, listener != null ?
                                    listener.onItemRecycle(data, j) : null);
                        } else {
                            break;
                        }
                    }

                    boolean fullPage = result.size() == PAGE_SIZE;
                    deal |= fullPage;

                    if(fullPage) {

                        boolean writeSuccess = cacheCollection.get(dataKey).put(generateDefaultPageCachePath(dataKey, i), result);

                        if(writeSuccess) {
                            Log.e("tag", "writeCache-" + i + "-success");
                            cacheCollection.get(dataKey).flush();
                        } else {
                            replaceData(result, data, startPos);
                        }

                    } else {
                        // Partly loaded page: the collected items go back to their slots, leaving
                        // the page as it was.
                        replaceData(result, data, startPos);
                    }

                }


            }
        }

        return deal;
    }

    /**
     * An empty Parcelable marker: the fill and recycle checks treat any instance as a recycled
     * slot. It writes and reads no data, so parcelling yields just a new empty instance.
     */
    public static class ReplaceDataContainer implements Parcelable{

        public ReplaceDataContainer() {
        }

        protected ReplaceDataContainer(Parcel in) {
        }

        public static final Creator<ReplaceDataContainer> CREATOR = new Creator<ReplaceDataContainer>() {
            @Override
            public ReplaceDataContainer createFromParcel(Parcel in) {
                return new ReplaceDataContainer(in);
            }

            @Override
            public ReplaceDataContainer[] newArray(int size) {
                return new ReplaceDataContainer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * onItemRecycle supplies the placeholder stored in place of each recycled item (null is stored
     * when no listener is held); onDataResumed is called after page pageNum has been restored into
     * data.
     */
    public interface RecyclerListener {
        void onDataResumed(List<Object> data, int pageNum);
        ReplaceDataContainer onItemRecycle(List<Object> data, int position);
	}
}
