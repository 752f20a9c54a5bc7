/* Stand-in for the host platform's location error codes (com.ali.adapt.api.location.AliLocationErrorCode). */
package com.ali.adapt.api.location;

public enum AliLocationErrorCode {
    FAIL_ALL(1),
    FAIL_INVALID_OPTION(2);

    private final int errorCode;

    AliLocationErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
