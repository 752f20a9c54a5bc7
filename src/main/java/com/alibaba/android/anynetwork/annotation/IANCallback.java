package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;

/**
 * ANAsyncCallbackBinder reads T reflectively from the implementing class and uses it as the
 * response type.
 */
public interface IANCallback<T> {
    /**
     * @param response ANResponse
     * @param request ANRequest
     * @param data returned data
     */
    void onSuccess(ANResponse response, ANRequest request, T data);

    /**
     * @param response ANResponse
     * @param request ANRequest
     * @param errorCode returned error code
     */
    void onError(ANResponse response, ANRequest request, int errorCode);

    void onCancel();
}
