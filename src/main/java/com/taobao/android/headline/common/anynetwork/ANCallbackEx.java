package com.taobao.android.headline.common.anynetwork;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;

/**
 * NetWork CallBack EX
 * <p/>
 */
public abstract class ANCallbackEx<T> implements IANCallback<T> {


    /**
     * If you want to modify the processing of success, Please override the onSuccessEx callback method
     *
     * @param orgData
     * @param annotation
     * @param data
     */
    @Override
    public void onSuccess(ANResponse orgData, ANRequest annotation, T data) {
        // A null payload goes to onSuccessMyAss instead, so onSuccessEx implementations can rely
        // on data being non-null. onSuccessMyAss does nothing unless overridden.
        if (data == null) {
            onSuccessMyAss(orgData, annotation);
        } else {
            onSuccessEx(orgData, annotation, data);
        }
    }

    /**
     * If you want to modify the error processing, please override onErrorEx callback.
     *
     * @param data data in response
     * @param annotation para in request
     * @param errCode The error code, who from the SDK already process
     */
    @Override
    public void onError(ANResponse data, ANRequest annotation, int errCode) {
        // check session , if invalid , pull login automatically
        if (isSessionInvalid(data)) {
            // An invalid session only triggers a login; onErrorEx is not called, so subclasses
            // never see this error.
            pullLogin();
        } else {
            onErrorEx(data, annotation, errCode);
        }
    }

    /**
     * Callback method for cancel
     */
    @Override
    public void onCancel() {
        onCancelEx();
    }

    /**
     * success call but the return data is null
     *
     * @param annotation
     */
    public void onSuccessMyAss(ANResponse response, ANRequest annotation) {

    }

    /**
     * Called when the request is cancelled
     */
    public abstract void onCancelEx();

    /**
     * Called when error
     *
     * @param errCode
     * @param data
     * @param annotation
     */
    public abstract void onErrorEx(ANResponse data, ANRequest annotation, int errCode);

    /**
     * Called with the success response
     *
     * @param data
     * @param annotation
     */
    public abstract void onSuccessEx(ANResponse orgData, ANRequest annotation, T data);

    /**
     * check whether the response reports an invalid session
     *
     * @param data
     * @return
     */
    private boolean isSessionInvalid(ANResponse data) {
        boolean bRet = false;
        // data must be non-null here. The match is exact and case-sensitive, so any other wording
        // is treated as an ordinary error.
        final String msg = data.getBaseResponseMsg();
        if (!TextUtils.isEmpty(msg) && msg.equals("Session is invalid"))
            bRet = true;
        return bRet;
    }


    /**
     * Trigger the interface to login
     */
    private void pullLogin() {
        UserLoginProviderProxy.login(true);
    }

}
