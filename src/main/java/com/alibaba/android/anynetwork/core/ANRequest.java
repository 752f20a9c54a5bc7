/*
 * A mutable holder for one request. AnyNetworkManager reads baseType and serviceKey to route it,
 * and a service reads through the getters the fields it carries. Setters store what they get
 * without checks or copies. A header map or callback is held by reference, so later changes to it
 * show through.
 */
package com.alibaba.android.anynetwork.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One network request as ANRequestBuilder fills it: the base type ("mtop", "http" or "download"),
 * the service key that picks the installed service, and the fields of that type.
 */
public class ANRequest {
    /**
     * AllInOneANService compares this with ANSupportType.TYPE_MTOP; any other value, null
     * included, gets an unsupported-type answer with code -1.
     */
    private String baseType;
    /**
     * A null key, or one no service is installed under, routes to the first service installed.
     */
    private String serviceKey;
    private int networkHttpMethod;
    private Map<String, String> networkHeader;
    /**
     * A later put with an equal key replaces the earlier value.
     */
    private final Map<Object, Object> properties = new HashMap<>();
    private String networkMtopApiName;
    private String networkMtopApiVersion;
    private String networkMtopDataJsonString;
    private String networkMtopLocation;
    private String networkMtopNetworkQuality;
    /**
     * Passed to MtopRequest.setNeedEcode by AllInOneANService.
     */
    private boolean networkMtopNeedEcode;
    /**
     * When true, AllInOneANService calls useWua on the mtop builder before sending.
     */
    private boolean networkMtopUseWua;
    private boolean networkMtopUseHttps;
    private String networkUrl;
    private String networkPostBody;
    private String networkDownloadPath;
    /**
     * Called once on a network thread when an async request finishes, unless it was cancelled;
     * while null, the answer is dropped.
     */
    private IANAsyncCallback networkAsyncCallback;
    private IANAsyncProgressCallback networkAsyncProgressCallback;

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setNetworkHttpMethod(int networkHttpMethod) {
        this.networkHttpMethod = networkHttpMethod;
    }

    public void setNetworkHeader(Map<String, String> networkHeader) {
        this.networkHeader = networkHeader;
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public String getNetworkMtopApiName() {
        return networkMtopApiName;
    }

    public void setNetworkMtopApiName(String networkMtopApiName) {
        this.networkMtopApiName = networkMtopApiName;
    }

    public String getNetworkMtopApiVersion() {
        return networkMtopApiVersion;
    }

    public void setNetworkMtopApiVersion(String networkMtopApiVersion) {
        this.networkMtopApiVersion = networkMtopApiVersion;
    }

    /** Null when the request has no data. */
    public String getNetworkMtopDataJsonString() {
        return networkMtopDataJsonString;
    }

    /**
     * When null, AllInOneANService does not call setData at all.
     */
    public void setNetworkMtopDataJsonString(String networkMtopDataJsonString) {
        this.networkMtopDataJsonString = networkMtopDataJsonString;
    }

    public void setNetworkMtopLocation(String networkMtopLocation) {
        this.networkMtopLocation = networkMtopLocation;
    }

    public void setNetworkMtopNetworkQuality(String networkMtopNetworkQuality) {
        this.networkMtopNetworkQuality = networkMtopNetworkQuality;
    }

    public boolean getNetworkMtopNeedEcode() {
        return networkMtopNeedEcode;
    }

    public void setNetworkMtopNeedEcode(boolean networkMtopNeedEcode) {
        this.networkMtopNeedEcode = networkMtopNeedEcode;
    }

    public boolean getNetworkMtopUseWua() {
        return networkMtopUseWua;
    }

    public void setNetworkMtopUseWua(boolean networkMtopUseWua) {
        this.networkMtopUseWua = networkMtopUseWua;
    }

    public void setNetworkMtopUseHttps(boolean networkMtopUseHttps) {
        this.networkMtopUseHttps = networkMtopUseHttps;
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    public void setNetworkPostBody(String networkPostBody) {
        this.networkPostBody = networkPostBody;
    }

    public void setNetworkDownloadPath(String networkDownloadPath) {
        this.networkDownloadPath = networkDownloadPath;
    }

    public IANAsyncCallback getNetworkAsyncCallback() {
        return networkAsyncCallback;
    }

    public void setNetworkAsyncCallback(IANAsyncCallback networkAsyncCallback) {
        this.networkAsyncCallback = networkAsyncCallback;
    }

    public void setNetworkAsyncProgressCallback(IANAsyncProgressCallback networkAsyncProgressCallback) {
        this.networkAsyncProgressCallback = networkAsyncProgressCallback;
    }
}
