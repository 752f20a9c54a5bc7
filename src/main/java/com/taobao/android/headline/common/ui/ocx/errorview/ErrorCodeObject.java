package com.taobao.android.headline.common.ui.ocx.errorview;

/**
 * Params of an error row: the code BasicErrorView shows.
 */
public class ErrorCodeObject {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
