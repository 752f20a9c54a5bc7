/*
 * Sends one blocking MTOP call and wraps the outcome in a ShareResponse. A constructor fixes the
 * API name, the version (default "1.0") and an encode flag, and useWUA can turn on the WUA option
 * before calling request. request merges the caller's parameters into the request data and builds
 * the call with the app context and ttid read from the ClipUrlWatcherControl singleton. It then
 * copies the returned data, code and message into the result.
 */
package com.taobao.share.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.share.copy.ClipUrlWatcherControl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class ShareMtopSyncRequest {

    private String apiName = "";
    private String version = "1.0";
    private boolean needLogin = false;
    private boolean useWua = false;

    public ShareMtopSyncRequest(String api) {
        apiName = api;
    }

    public ShareMtopSyncRequest(String api, String version) {
        apiName = api;
        this.version = version;
    }

    public ShareMtopSyncRequest(String api, String version, boolean needEcode) {
        apiName = api;
        this.version = version;
        needLogin = needEcode;
    }

    public ShareMtopSyncRequest(String api, boolean needEcode) {
        apiName = api;
        needLogin = needEcode;
    }

    public void useWUA(boolean useWua) {
        this.useWua = useWua;
    }

    public ShareResponse request(Map<String, Serializable> param) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        // needLogin is passed as the needEcode setting, and the constructors store their needEcode
        // argument in it.
        request.setNeedEcode(needLogin);

        // Values are merged into the request's existing data as strings, and null values are
        // skipped. For example, {id=12L, x=null} adds "id":"12" and nothing for x. A null or empty
        // map leaves the data unchanged.
        if (param != null && param.size() > 0) {
            JSONObject obj = JSONObject.parseObject(request.getData());
            Iterator iters = param.entrySet().iterator();
            while (iters.hasNext()) {
                Map.Entry<String, Serializable> entity = (Map.Entry<String, Serializable>) iters.next();
                if (entity.getValue() != null) {
                    obj.put(entity.getKey(), entity.getValue().toString());
                }
            }
            request.setData(obj.toString());
        }
        MtopBuilder builder = Mtop.instance(ClipUrlWatcherControl.instance().mAppContext)
                .build(request, ClipUrlWatcherControl.instance().mTTid);
        builder.setBizId(67);

        if (useWua) {
            builder.useWua();
        }
        // syncRequest returns only once the response is available, so the calling thread waits for
        // the network.
        MtopResponse mtopResp = builder.syncRequest();
        ShareResponse response = new ShareResponse();

        // The data is copied both as a JSON string and as a HashMap. When it is absent both stay
        // unset, but the code and message below are still filled in.
        if (mtopResp.getDataJsonObject() != null) {
            String jsonData = mtopResp.getDataJsonObject().toString();
            response.setJsonData(jsonData);

            Map<String, Object> map = JSON.parseObject(jsonData, HashMap.class);
            response.setData(map);

        }

        response.setErrorCode(mtopResp.getRetCode());
        response.setErrorMsg(mtopResp.getRetMsg());
        return response;
    }

}
