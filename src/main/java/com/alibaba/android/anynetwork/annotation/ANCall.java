/*
 * Runs one invocation of an annotated proxy method: call() binds the stored arguments into a
 * request, then either sends it asynchronously and keeps the request id for cancel(), or sends it
 * synchronously and converts a successful body into respObj. The proxy is held weakly, so call()
 * does nothing once the proxy has been collected.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANRequestId;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ANCall {
    final ANMethodCache  methodCache;
    final Object[]       args;
    final WeakReference<ANProxy> proxyRef;

    public ANRequestId   requestId;
    public ANResponse anResponse;
    public Object respObj;

    ANCallbackAdapter callback;

    ANCall(ANProxy proxy, ANMethodCache methodCache, Object[] args) {
        this.methodCache = methodCache;
        this.args = args;
        this.proxyRef = new WeakReference<ANProxy>(proxy);
    }

    void call() throws IOException {

        ANProxy proxy = proxyRef.get();
        if (proxy == null) {
            return;
        }

        ANRequestBuilder requestBuilder = methodCache.toRequestBuilder(proxy, args);
        ANRequest request = requestBuilder.build();

        //持有该callback，为了不使其被gc
        if (request.getNetworkAsyncCallback() instanceof ANCallbackAdapter) {
            callback = (ANCallbackAdapter) request.getNetworkAsyncCallback();
        }

        if (methodCache.isAsync()) {
            requestId = AnyNetworkManager.getGlobalAnyNetwork().asyncRequest(request);
        } else {
            anResponse = AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
            // respObj is set only when the network succeeded and the base response code is 0;
            // otherwise it keeps its previous value, which is null for a new call.
            if (anResponse.getNetworkIsSuccess() && anResponse.getBaseResponseCode() == 0) {
                respObj = proxy.respConverter.convert(anResponse.getNetworkResponseStringBody(), requestBuilder.respType);
            }
        }

    }


    public void cancel(){
        // requestId is set only on the async path, so cancelling a synchronous call does nothing.
        if (requestId != null) {
            AnyNetworkManager.getGlobalAnyNetwork().cancelRequest(requestId);
        }
    }

}
