/*
 * Service proxy that builds service objects from a table of NXTServiceInfo entries, read by
 * reflection from a generated class (NXTServiceHubInfo by default). createServiceDelegate matches
 * a requested name against the table and caches the loaded classes and the init method per name.
 * It then creates a fresh instance on each call and, if an init method was found, calls
 * init(Context, HashMap) with the parameters registered in NXTServiceManager. Any failure while
 * loading the table leaves it null, and after that every lookup returns null.
 */
package com.alibaba.android.nxt.service.manager.hub;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.nxt.annotations.NXTServiceInfo;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class NXTHubServiceFinder extends ServiceProxyBase {
    private ArrayList<NXTServiceInfo> mServiceInfoList;
    private HashMap<String, HubServiceCache> mClassCache;
    private String mInitClazzName;

    public NXTHubServiceFinder(String pClazzName, ServiceProxy pParent, Context pCtx) {
        super(pParent, pCtx);

        this.mInitClazzName = pClazzName;
        try {
            this.mClassCache = new HashMap<String, HubServiceCache>();
            // Failures are only printed, so the finder is still constructed and simply finds
            // nothing.
            this.initHubClass();
        } catch (Throwable e) {
            // right here , we don't need to notify any one
            // just print the stack trace
            e.printStackTrace();
        }
    }

    public NXTHubServiceFinder(ServiceProxy pParent, Context ctx) {
        this("com.alibaba.android.nxt.service.manager.gen.NXTServiceHubInfo", pParent, ctx);
    }

    @SuppressWarnings("rawtypes")
    private void initHubClass() throws Throwable {
        Class lTable = Class.forName(this.mInitClazzName);
        Field lField = lTable.getField("sInfoList");
        lField.setAccessible(true);
        Object lFieldRealValue = lField.get(null);
        // Any value that is not an ArrayList leaves mServiceInfoList null.
        if (lFieldRealValue instanceof ArrayList) {
            this.mServiceInfoList = (ArrayList<NXTServiceInfo>) lFieldRealValue;
        }
    }

    @Override
    protected Object createServiceDelegate(String pSvcName) {
        HubServiceCache lCache = null;
        Object lServiceImpl = null;
        if (this.mServiceInfoList == null || TextUtils.isEmpty(pSvcName)) {
            return null;
        }

        lCache = this.mClassCache.get(pSvcName);
        if (lCache == null) {
            for (NXTServiceInfo lServiceInfo : this.mServiceInfoList) {
                // The id comparison ignores case, while the interface and implementation names
                // must match exactly.
                if (pSvcName.equalsIgnoreCase(lServiceInfo.id) || lServiceInfo.interfaceName.equals(pSvcName) || lServiceInfo.implClassName.equals(pSvcName)) {
                    try {
                        Class<?> lClass = Class.forName(lServiceInfo.implClassName);
                        lCache = new HubServiceCache();
                        lCache.implClass = lClass;
                        lCache.serviceInfo = lServiceInfo;
                        lCache.keyClass = Class.forName(lServiceInfo.interfaceName);
                        // The entry is cached before the init lookup, so an implementation without
                        // init(Context, HashMap) stays cached and is later created without an init
                        // call; if a class fails to load, the loop moves on to later entries.
                        this.mClassCache.put(pSvcName, lCache);
                        lCache.initMethod = lClass.getDeclaredMethod("init", Context.class, HashMap.class);
                        break;
                    } catch (Throwable e) {
                        // do nothing
                    }
                }
            }
        }

        if (lCache != null) {
            try {
                // Requires an accessible no-argument constructor; every call makes a new object,
                // and only the class lookups are cached.
                lServiceImpl = lCache.implClass.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (lCache.initMethod != null) {
                try {
                    // The parameters are looked up by the interface class, so NXTServiceManager
                    // must already be built; a null map is passed when none were registered.
                    lCache.initMethod.invoke(lServiceImpl,
                            this.getApplicationContext(),
                            NXTServiceManager.getInstance().getInitParams(lCache.keyClass));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }


        return lServiceImpl;
    }

    /**
     * Per-name lookup result: the matched entry, the loaded implementation and interface classes,
     * and the init method if one was found.
     */
    static class HubServiceCache {
        NXTServiceInfo serviceInfo;
        Class<?> implClass;
        Method initMethod;
        Class<?> keyClass;
    }
}
