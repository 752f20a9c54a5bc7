/*
 * Holds one process-wide service registry: Builder.build, or init, creates it once and wraps any
 * caller-supplied ServiceProxy in a hub finder chosen by package name, and getInstance returns it.
 * findServiceImpl turns an interface into a string id with the IServiceIdGenerator, asks the hub
 * proxy for that id and returns the object only if it implements the interface. Per-interface init
 * parameters are stored under the same ids, so hub finders can pass them to a service's init
 * method. getInstance returns null until build has run.
 */
package com.alibaba.android.nxt.service.manager;

import android.content.Context;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.nxt.service.manager.hub.NXTHubServiceFinder;
import com.alibaba.android.nxt.service.manager.hub.TaoBaoHubServiceFinder;
import com.alibaba.android.nxt.service.manager.idgen.ClassNameIdGenerator;
import com.alibaba.android.nxt.service.manager.idgen.IServiceIdGenerator;

import java.util.HashMap;

public final class NXTServiceManager {

    /**
     * Volatile so that the unlocked first check in build sees an instance fully published by the
     * locked path.
     */
    private static volatile NXTServiceManager __instance;
    private Context appCtx;
    /**
     * Keyed by the service id from mIdGen, not by Class; a second put for the same interface
     * replaces the earlier map.
     */
    private HashMap<String, HashMap<String, Object>> mParamMap;
    private ServiceProxy mProxy;
    private IServiceIdGenerator mIdGen;

    private NXTServiceManager(ServiceProxy pProxy, IServiceIdGenerator pIdGen, Context application) {
        this.mProxy = pProxy;
        this.appCtx = application.getApplicationContext();
        this.mParamMap = new HashMap<String, HashMap<String, Object>>();
        this.mIdGen = pIdGen;
    }

    public static NXTServiceManager getInstance() {
        return __instance;
    }

    /**
     * 简化初始方法
     */
    public static void init(Context pApplication) {
        // Uses no custom parent proxy and the default id generator, and does nothing if an
        // instance already exists.
        NXTServiceManager.builder().setAppContext(pApplication).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public void putInitParams(Class pInterface, HashMap<String, Object> pParam) {
        this.mParamMap.put(this.mIdGen.generateServiceId(pInterface), pParam);
    }

    public HashMap<String, Object> getInitParams(Class<?> pInterface) {
        return this.mParamMap.get(this.mIdGen.generateServiceId(pInterface));
    }

    public Context getApplicationContext() {
        return this.appCtx;
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceImpl(Class<T> pInterface) {
        Object guess = null;
        if (pInterface == null) {
            return null;
        }
        guess = this.mProxy.getService(this.mIdGen.generateServiceId(pInterface));
        // A null or wrongly typed result from the proxy becomes null, so the unchecked cast below
        // cannot fail.
        if (!pInterface.isInstance(guess)) {
            guess = null;
        }
        return (T) guess;
    }

    protected static boolean isTaoBaoEnv(Context pContext) {
        return pContext.getPackageName().equals("com.taobao.taobao");
    }

    public static class Builder {
        private ServiceProxy mProxy;
        private IServiceIdGenerator mIdGen;
        private Context application;

        private Builder() {
        }

        public Builder setFinderProxy(ServiceProxy pProxy) {
            this.mProxy = pProxy;
            return this;
        }

        public Builder setServiceIdGenerator(IServiceIdGenerator pIdGen) {
            this.mIdGen = pIdGen;
            return this;
        }

        public Builder setAppContext(Context pApplicationContext) {
            // A null argument throws here; build throws later only when this setter was never
            // called.
            this.application = pApplicationContext.getApplicationContext();
            return this;
        }

        public void build() {
            // Both sides read the same static field; this is the lock-free fast path, and the
            // check is repeated under the lock so two threads cannot both create an instance.
            if (NXTServiceManager.__instance != null || __instance != null) {
                return;
            }

            synchronized (NXTServiceManager.class) {
                if (NXTServiceManager.__instance == null) {
                    if (application == null) {
                        throw new NullPointerException("application context is null. Did you forget to call setAppContext?");
                    }
                    // 用业务方提供的代理作为父代理，生成hub代理类
                    ServiceProxy lProxy;
                    // When the package check is true, lookups go to the adapt service manager;
                    // otherwise they go to the generated hub table.
                    if (NXTServiceManager.isTaoBaoEnv(this.application)) {
                        lProxy = new TaoBaoHubServiceFinder(this.mProxy, this.application);
                    } else {
                        lProxy = new NXTHubServiceFinder(this.mProxy, this.application);
                    }

                    // id generator
                    if (mIdGen == null) {
                        mIdGen = new ClassNameIdGenerator();
                    }

                    NXTServiceManager.__instance = new NXTServiceManager(lProxy, this.mIdGen, this.application);
                }
            }
        }
    }
}
