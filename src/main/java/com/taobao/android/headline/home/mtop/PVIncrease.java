/*
 * Sends a page-view increment for a feed. newTask lazily creates a proxy and a PVIncreaseService
 * from it, and each pvIncrease call starts a background AsyncTask that issues the request with
 * app, version and user type from MTopUtil. newTask must run before pvIncrease, because the task
 * takes the service field as it is at that moment. Results are only logged.
 */
package com.taobao.android.headline.home.mtop;

import android.os.AsyncTask;

import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.util.MTopUtil;

import java.lang.ref.WeakReference;

public class PVIncrease {
    private ANProxy proxy;
    private PVIncreaseService service;

    /**
     * Returns this so calls can chain, e.g. new PVIncrease().newTask().pvIncrease(feedId); repeat
     * calls reuse the same proxy and service.
     */
    public PVIncrease newTask() {
        if(proxy == null) {
            proxy = new ANProxy.Builder().build();
        }

        if(service == null) {
            service = proxy.create(PVIncreaseService.class);
        }

        return this;
    }

    public void pvIncrease(long feedId) {
        // A new AsyncTask is needed per call because an AsyncTask can be executed only once; the
        // feed id is its only param.
        new PVIncreaseTask(service).execute(feedId);
    }

    public void cancelTask(){
        if(null != proxy && null != service) {
            // The service object itself is the cancel handle.
            proxy.cancel(service);
        }
    }


    private static class PVIncreaseTask extends AsyncTask<Long, Integer, Boolean> {
        /**
         * Null when the service was null at construction, in which case doInBackground sends
         * nothing.
         */
        private WeakReference<PVIncreaseService> weakReference;

        public PVIncreaseTask(PVIncreaseService pvIncreaseService) {
            if(null != pvIncreaseService){
                weakReference = new WeakReference<PVIncreaseService>(pvIncreaseService);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Long... params) {
            // Skips the request when no service was given or the service has been collected.
            if(weakReference != null && weakReference.get() != null) {
                weakReference.get().pvIncrease(MTopUtil.getMtopKeyApp(),
                        MTopUtil.getPVIncreaseVersion(), MTopUtil.getUserType(),
                        params[0], new IANCallback<BizResponse>() {
                            @Override
                            public void onSuccess(ANResponse response, ANRequest request, BizResponse result) {
                                LogTimber.e("PVAddOne--Success");
                            }

                            @Override
                            public void onError(ANResponse response, ANRequest request, int error) {
                                LogTimber.e("PVAddOne--Failed");
                            }

                            @Override
                            public void onCancel() {
                                LogTimber.e("PVAddOne--Cancel");
                            }
                        });
            }
            // Returns true on every path, whatever the request's outcome.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

}
