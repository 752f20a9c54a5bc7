// Stand-in for the mtop SDK's MtopResponse: the gateway's answer {"api":..,"v":..,"ret":["CODE::message"],
// "data":{..}}, or a failed answer (ANDROID_SYS_* code) when the gateway could not be reached or answered
// something else. Built by MtopGateway.
package mtopsdk.mtop.domain;

import org.json.JSONObject;

public class MtopResponse {
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";

    String retCode;
    String retMsg;
    byte[] bytedata;
    JSONObject dataJsonObject;
    int responseCode = -1;

    MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    /** The whole answer body as received. */
    public byte[] getBytedata() {
        return bytedata;
    }

    /** The answer's data object, or null when it has none. */
    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    /** The HTTP status, or -1 when no answer came. */
    public int getResponseCode() {
        return responseCode;
    }

    public boolean isApiSuccess() {
        return retCode != null && retCode.startsWith("SUCCESS");
    }
}
