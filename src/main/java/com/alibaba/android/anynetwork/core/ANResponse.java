package com.alibaba.android.anynetwork.core;

/**
 * The answer to an ANRequest. A request succeeded when the network succeeded and the base response
 * code is 0; the string body is then what the response converter turns into the callback's type.
 */
public class ANResponse {
    private final boolean networkIsSuccess;
    private final int baseResponseCode;
    private final String baseResponseMsg;
    private final String networkResponseStringBody;

    public ANResponse(boolean networkIsSuccess, int baseResponseCode, String baseResponseMsg,
                      String networkResponseStringBody) {
        this.networkIsSuccess = networkIsSuccess;
        this.baseResponseCode = baseResponseCode;
        this.baseResponseMsg = baseResponseMsg;
        this.networkResponseStringBody = networkResponseStringBody;
    }

    public boolean getNetworkIsSuccess() {
        return networkIsSuccess;
    }

    public int getBaseResponseCode() {
        return baseResponseCode;
    }

    public String getBaseResponseMsg() {
        return baseResponseMsg;
    }

    public String getNetworkResponseStringBody() {
        return networkResponseStringBody;
    }
}
