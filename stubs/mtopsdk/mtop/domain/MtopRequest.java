// Stand-in for the mtop SDK's MtopRequest: api name, version and the JSON text of the request data.
package mtopsdk.mtop.domain;

public class MtopRequest {
    private String apiName;
    private String version;
    private String data = "{}";

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The gateway signs nothing, so the flag is not kept. */
    public void setNeedEcode(boolean needEcode) {
    }
}
