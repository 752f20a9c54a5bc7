package com.alibaba.android.anynetwork.core;

/**
 * Settings shared by all requests: the signed-in session (sid) that mtop requests carry, and the
 * session's ecode, which the gateway stand-in does not need.
 */
public class ANConfig {
    private volatile String networkMtopSid;
    private volatile String networkMtopEcode;

    public ANConfig setNetworkMtopSid(String sid) {
        this.networkMtopSid = sid;
        return this;
    }

    public ANConfig setNetworkMtopEcode(String ecode) {
        this.networkMtopEcode = ecode;
        return this;
    }

    public String getNetworkMtopSid() {
        return networkMtopSid;
    }
}
