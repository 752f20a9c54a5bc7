package com.alibaba.android.nxt.servicehub.impl.storage;

/**
 * 缓存服务接口
 */
public interface AliStorageCacheAdaptService {

    /**
     * get cache by key
     *
     * @return cache value
     */
    public Object objectForKey(String akey);

    /**
	 * set cache by key
     */
    public void setObject(Object value, String akey);

	/**
	 * remove cache by key
     */
    public void removeObjectForKey(String akey);

    /**
     * do cache have this key
     *
     * @return  true if have this key in cache , or not
     */
    public boolean containsObjectForKey(String akey);

    /**
	 * clear cache
     */
    public void removeAllObjects();
}
