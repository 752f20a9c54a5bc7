/*
 * Bridges a network response to a typed user callback: onCallback picks the delivery thread, and
 * callbackImpl converts the body with the proxy's response converter and calls at most one of
 * onSuccess or onError. After that it drops its references to the callback and the proxy. Delivery
 * posted to the UI thread goes through a runnable that holds the adapter weakly.
 */
package com.alibaba.android.anynetwork.annotation;

import android.os.Looper;

import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.IANAsyncCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * 只会回调一次，然后解除对{@link IANCallback}、{@link ANProxy}的引用
 *
 */
class ANCallbackAdapter<T> implements IANAsyncCallback {
    /**
     * Cleared after delivery; callbackImpl treats null as already delivered and only releases the
     * proxy.
     */
    IANCallback<T>      anCallback;
    private final Type  respType;
    final int           postThread;
    final ANRequest annotation;
    
    private ANProxy     proxy;

    ANCallbackAdapter(ANProxy proxy, ANRequest annotation,  IANCallback<T> anCall, final Type respType, final int postThread) {
        this.anCallback   = anCall;
        this.proxy        = proxy;
        this.respType     = respType;
        this.postThread   = postThread;
        this.annotation   = annotation;
    }

    @Override
    public void onCallback(ANResponse anResponse) {
        // UI delivers on the main thread, posting there from other threads. IO delivers on the
        // calling thread. Any other value drops the response and keeps the references.
        switch (postThread) {
            case ANCallbackPostThread.UI:
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    callbackImpl(anResponse);
                    anCallback = null;
                } else {
                    // Posting defers delivery; callbackImpl clears the references itself when the
                    // runnable runs, and if the adapter is collected first, nothing is delivered.
                    proxy.postToUI(new ANCallbackRunner(this, anResponse));
                }
                break;
            case ANCallbackPostThread.IO:
                callbackImpl(anResponse);
                anCallback = null;
                break;
            default:
                break;
        }
    }

    private void callbackImpl(ANResponse anResponse) {
        if (anCallback == null) {
            proxy = null;
            return;
        }
        if (anResponse == null) {
            // A null response reports onError with code -1001, the same code used below when
            // conversion throws.
            anCallback.onError(null, annotation, -1001);
            anCallback = null;
            proxy      = null;
            return;
        }
        final int baseRespCode = anResponse.getBaseResponseCode();
        // Success needs both a base response code of 0 and network-level success; anything else
        // goes to onError with the base code.
        if (baseRespCode == 0 && anResponse.getNetworkIsSuccess()) {
            // Throws before the references are cleared, so the exception leaves callbackImpl to
            // its caller.
            if (proxy.respConverter == null) {
                throw new RuntimeException("Proxy response converter is null. Did you forget to set it?");
            }
            T t;
            try {
                 t = proxy.respConverter.convert(anResponse.getNetworkResponseStringBody(), respType);
            } catch (Throwable e) {
                anCallback.onError(anResponse, annotation, -1001);
                t = null;
            }
            // onSuccess runs only for a non-null converted value, so a converter that throws or
            // returns null never reaches it.
            if (t != null) {
                anCallback.onSuccess(anResponse, annotation, t);
            }


            anCallback = null;
            proxy      = null;
        } else {
            anCallback.onError(anResponse, annotation, anResponse.getBaseResponseCode());

            anCallback = null;
            proxy      = null;
        }

    }


    /**
     * Delivers a posted response by running callbackImpl on the adapter, if the adapter is still
     * reachable.
     */
    static class ANCallbackRunner extends WeakRunnable<ANCallbackAdapter> {
        private final ANResponse anResponse;
        public ANCallbackRunner(ANCallbackAdapter runner, ANResponse anResponse) {
            super(runner);
            this.anResponse = anResponse;
        }

        @Override
        protected void doBusiness(ANCallbackAdapter runner) {
            runner.callbackImpl(anResponse);
        }
    }

    /**
     * Holds its target weakly so a queued runnable doesn't keep it alive; run skips doBusiness
     * once the target is collected.
     */
    static abstract class WeakRunnable<T> implements Runnable {
        private WeakReference<T> ref;

        public WeakRunnable(T runner){
            ref = new WeakReference<T>(runner);
        }

        @Override
        public void run() {
            T runner = ref.get();
            if (runner != null) {
                doBusiness(runner);
            }
        }

        protected abstract void doBusiness(T runner);
    }
}
