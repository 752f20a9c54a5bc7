/*
 * Service proxy used when the package check selects it: it loads the requested name as a class and
 * asks AliAdaptServiceManager for a service of that type, returning null when the class is missing
 * or the lookup throws.
 */
package com.alibaba.android.nxt.service.manager.hub;

import android.content.Context;
import android.util.Log;

import com.ali.adapt.api.AliAdaptServiceManager;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;

public class TaoBaoHubServiceFinder extends ServiceProxyBase {
    public TaoBaoHubServiceFinder(ServiceProxy pParent, Context ctx) {
        super(pParent, ctx);
    }

    @Override
    protected Object createServiceDelegate(String pSvcName) {
        Class clazz = null;
        try {

            // The service id must therefore be a fully qualified class name.
            clazz = Class.forName(pSvcName);

        } catch (ClassNotFoundException e) {
            Log.d(TaoBaoHubServiceFinder.class.getName(), "can not find class ===> " + pSvcName);
        }
        Object result = null;
        if (clazz != null) {
            try {
                result = AliAdaptServiceManager.getInstance().findAliAdaptService(clazz);
            } catch (Throwable tr) {
                Log.e(TaoBaoHubServiceFinder.class.getName(), "findService failed", tr);
            }
        }
        return result;
    }
}
