// Stand-in for the AVFS cache SDK's key/value cache.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    boolean containObjectForKey(String key);

    Object objectForKey(String key);

    boolean setObjectForKey(String key, Object value);

    boolean removeObjectForKey(String key);

    boolean removeAllObject();
}
