package com.alibaba.android.anynetwork.plugin.allinone;

import android.app.Application;

import com.alibaba.android.anynetwork.annotation.ANSupportType;
import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.IANService;

import org.json.JSONObject;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Carries mtop requests to the mtop SDK, with the session of AnyNetworkManager's config. The answer's
 * data object is the response body; the base response code is 0 when the answer's ret is a success,
 * the HTTP status when the gateway answered with an HTTP error, and -1 otherwise. The network
 * succeeded when the gateway gave an answer that could be read, whatever its ret.
 */
public class AllInOneANService implements IANService {
    private final Application application;

    public AllInOneANService(Application application) {
        this.application = application;
    }

    @Override
    public ANResponse syncRequest(ANRequest request) {
        if (!ANSupportType.TYPE_MTOP.equals(request.getBaseType())) {
            return new ANResponse(false, -1, "unsupported request type " + request.getBaseType(), null);
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getNetworkMtopApiName());
        mtopRequest.setVersion(request.getNetworkMtopApiVersion());
        mtopRequest.setNeedEcode(request.getNetworkMtopNeedEcode());
        if (request.getNetworkMtopDataJsonString() != null) {
            mtopRequest.setData(request.getNetworkMtopDataJsonString());
        }
        Mtop mtop = Mtop.instance(application);
        mtop.registerSessionInfo(AnyNetworkManager.getConfig().getNetworkMtopSid(), null);
        MtopBuilder builder = mtop.build(mtopRequest, null);
        if (request.getNetworkMtopUseWua()) {
            builder.useWua();
        }
        MtopResponse response = builder.syncRequest();
        JSONObject data = response.getDataJsonObject();
        String body = data == null ? null : data.toString();
        int status = response.getResponseCode();
        if (response.isApiSuccess()) {
            return new ANResponse(true, 0, response.getRetMsg(), body);
        }
        boolean answered = status == 200 && !MtopResponse.PARSE_ERROR.equals(response.getRetCode());
        return new ANResponse(answered, status > 200 ? status : -1, response.getRetMsg(), body);
    }
}
