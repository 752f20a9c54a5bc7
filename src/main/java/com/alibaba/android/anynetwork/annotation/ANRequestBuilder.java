/*
 * Collects the settings bound from one service-method call, then build() copies them onto a core
 * ANRequest. Setters return this for chaining, and the header, property and MTop data maps are
 * created only when first written, so a null map means nothing was added. build() first copies the
 * fields shared by all types, then branches on supportBaseType: MTop requests get API name,
 * version, flags and JSON data, HTTP requests get URL and POST body, downloads get URL, path and
 * progress callback.
 */
package com.alibaba.android.anynetwork.annotation;

import android.text.TextUtils;

import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.IANAsyncProgressCallback;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** Builds {@link com.alibaba.android.anynetwork.core.ANRequest} instances. */
public class ANRequestBuilder<T> {
    final int requestMethod;
    /**
     * One of the ANSupportType strings; it selects which branch of build() runs, and any other
     * value yields a request with only the shared fields.
     */
    final String supportBaseType;
    ANProxy proxy;
    IANCallback<T> callback;
    /**
     * Defaults to true; when false, build() attaches no async callback even if one was bound.
     */
    boolean isAsync = true;
    String apiName;
    String apiVersion;
    String mtopNetQuan;
    String mtopLocation;
    boolean isMTopEncoded;
    String url;
    String downloadPath;
    Type respType;
    boolean isWua;
    boolean isHttps;
    IANAsyncProgressCallback progressCallback;
    String serviceKey;
    /**
     * Thread the callback adapter delivers results on, UI unless an ANCallbackPostThread
     * annotation set another value.
     */
    int postThread = ANCallbackPostThread.UI;
    ANRequest annotation;
    String postBody;
    HashMap<String, Object> mtopDataMap;
    HashMap<String, String> headerMap;
    HashMap<String, Object> propertyMap;

    /**
     * The proxy is kept for the callback adapter; method and base type are final for the builder's
     * lifetime.
     */
    ANRequestBuilder(ANProxy proxy, int requestMethod, String supportBaseType) {
        this.requestMethod = requestMethod;
        this.supportBaseType = supportBaseType;
        this.proxy = proxy;
    }

    public boolean isAsync() {
        return isAsync;
    }

    /**
     * Serializes the MTop data with fastjson, returning null when nothing was ever added, the same
     * way build() fills the data string.
     */
    String getMTopJSONData() {
        return mtopDataMap == null ? null : JSON.toJSONString(mtopDataMap);
    }

    public ANRequestBuilder setMTopEncoded(boolean isEncoded) {
        this.isMTopEncoded = isEncoded;
        return this;
    }

    public ANRequestBuilder setCallbackPostThread(int postThread) {
        this.postThread = postThread;
        return this;
    }

    public ANRequestBuilder setNetworkUrl(String url) {
        this.url = url;
        return this;
    }

    public ANRequestBuilder setResponseType(Type type) {
        this.respType = type;
        return this;
    }

    public ANRequestBuilder setAsyncCallback(IANCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public ANRequestBuilder setProgressCallback(IANAsyncProgressCallback callback) {
        this.progressCallback = callback;
        return this;
    }

    public ANRequestBuilder setMTopNetLocation(String location) {
        this.mtopLocation = location;
        return this;
    }

    public ANRequestBuilder setMTopNetQuantity(String quantity) {
        this.mtopNetQuan = quantity;
        return this;
    }

    public ANRequestBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public ANRequestBuilder setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
        return this;
    }

    public ANRequestBuilder setPostBody(String postBody) {
        this.postBody = postBody;
        return this;
    }

    public ANRequestBuilder setMTopUseWua(boolean isUseWua) {
        this.isWua = isUseWua;
        return this;
    }

    public ANRequestBuilder setMTopUseHttps(boolean useHttps) {
        this.isHttps = useHttps;
        return this;
    }

    public ANRequestBuilder setIsAsync(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public ANRequestBuilder setServiceKey(String key) {
        this.serviceKey = key;
        return this;
    }

    /**
     * Creates the data map on first use; a repeated key replaces the earlier value and a null
     * value is stored.
     */
    public ANRequestBuilder addMTopData(String key, Object value) {
        lazyInitMTopDataMap();
        mtopDataMap.put(key, value);
        return this;
    }

    /**
     * A null map is ignored and doesn't create the data map, so the JSON data stays null.
     */
    public ANRequestBuilder addMTopData(Map<String, Object> map) {
        if (map != null) {
            lazyInitMTopDataMap();
            mtopDataMap.putAll(map);
        }
        return this;
    }

    public ANRequestBuilder addProperty(String key, Object value) {
        lazyInitPropertyMap();
        propertyMap.put(key, value);
        return this;
    }

    public ANRequestBuilder addProperties(Map<String, ?> map) {
        if (map != null) {
            lazyInitPropertyMap();
            propertyMap.putAll(map);
        }
        return this;
    }

    public ANRequestBuilder setDownloadPath(String path) {
        this.downloadPath = path;
        return this;
    }

    public ANRequestBuilder addHeader(String key, String value) {
        lazyInitHeader();
        headerMap.put(key, value);
        return this;
    }

    public ANRequestBuilder addHeaders(Map<String, String> headers) {
        if (headers != null) {
            lazyInitHeader();
            headerMap.putAll(headers);
        }
        return this;
    }

    private void lazyInitHeader() {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
    }

    private void lazyInitPropertyMap() {
        if (propertyMap == null) {
            propertyMap = new HashMap<>();
        }
    }

    private void lazyInitMTopDataMap() {
        if (mtopDataMap == null) {
            mtopDataMap = new HashMap<>();
        }
    }

    public com.alibaba.android.anynetwork.core.ANRequest build() {
        com.alibaba.android.anynetwork.core.ANRequest request = new com.alibaba.android.anynetwork.core.ANRequest();
        request.setBaseType(supportBaseType);
        request.setNetworkHttpMethod(requestMethod);

        // An empty or null service key is skipped, leaving the request's service key unset.
        if (!TextUtils.isEmpty(this.serviceKey)) {
            request.setServiceKey(serviceKey);
        }

        if (headerMap != null) {
            request.setNetworkHeader(headerMap);
        }
        // Properties are copied one entry at a time; an empty map sets none.
        if (propertyMap != null && !propertyMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : propertyMap.entrySet()) {
                request.setProperty(entry.getKey(), entry.getValue());
            }
        }

        if (ANSupportType.TYPE_MTOP.equals(this.supportBaseType)) {
            // Name and version are set even when null, while location and network quality are set
            // only when non-empty.
            request.setNetworkMtopApiName(this.apiName);
            request.setNetworkMtopApiVersion(this.apiVersion);
            if (!TextUtils.isEmpty(this.mtopLocation)) {
                request.setNetworkMtopLocation(this.mtopLocation);
            }
            request.setNetworkMtopNeedEcode(this.isMTopEncoded);
            request.setNetworkMtopUseWua(this.isWua);
            request.setNetworkMtopUseHttps(this.isHttps);
            if (!TextUtils.isEmpty(this.mtopNetQuan)) {
                request.setNetworkMtopNetworkQuality(this.mtopNetQuan);
            }
            // For data {a: 1} the JSON string is {"a":1}; with no data added it is null.
            String mtopDataString = null;
            if (this.mtopDataMap != null) {
                mtopDataString = JSON.toJSONString(mtopDataMap);
            }
            request.setNetworkMtopDataJsonString(mtopDataString);

            // The async callback is attached only for async requests.
            if (callback != null && isAsync) {
                // The adapter wraps the user callback together with the proxy, the method's
                // ANRequest annotation, the response type and the post thread.
                final ANCallbackAdapter callbackAdapter = new ANCallbackAdapter(proxy, this.annotation, callback,
                        this.respType, postThread);
                request.setNetworkAsyncCallback(callbackAdapter);
            }
        } else if (ANSupportType.TYPE_HTTP.equals(this.supportBaseType)) {
            if (!TextUtils.isEmpty(this.url)) {
                request.setNetworkUrl(this.url);
            }

            // 2 is the POST method
            if (this.requestMethod == 2) {
                // For other HTTP methods the post body is dropped even if one was bound.
                request.setNetworkPostBody(this.postBody);
            }
            if (callback != null && isAsync) {
                final ANCallbackAdapter callbackAdapter = new ANCallbackAdapter(proxy, this.annotation, callback,
                        this.respType, postThread);
                request.setNetworkAsyncCallback(callbackAdapter);
            }
        } else if (ANSupportType.TYPE_DOWNLOAD.equals(this.supportBaseType)) {
            if (!TextUtils.isEmpty(this.url)) {
                request.setNetworkUrl(this.url);
            }

            if (!TextUtils.isEmpty(this.downloadPath)) {
                request.setNetworkDownloadPath(this.downloadPath);
            }
            // The progress callback is copied as is, null included.
            request.setNetworkAsyncProgressCallback(this.progressCallback);
            if (callback != null && isAsync) {
                final ANCallbackAdapter callbackAdapter = new ANCallbackAdapter(proxy, this.annotation, callback,
                        this.respType, postThread);
                request.setNetworkAsyncCallback(callbackAdapter);
            }
        }

        return request;
    }
}
