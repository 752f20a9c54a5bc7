/*
 * Callback for an asynchronous request, giving the converted result of type T, an error code or a
 * cancellation.
 */
package com.alibaba.android.anynetwork.annotation;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;

public interface ANCallback<T> extends IANCallback<T> {
    void onSuccess(ANResponse response, ANRequest request, T result);

    void onError(ANResponse response, ANRequest request, int errorCode);

    void onCancel();
}
