// Stand-in for the mtop SDK's MtopBuilder: sends one MtopRequest to the gateway as an HTTP POST to
// <gateway>/<api>/<version>/ with the form field data (the request's JSON) and, when signed in, sid.
package mtopsdk.mtop.intf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mtopsdk.mtop.domain.MtopGateway;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {
    private final Mtop mtop;
    private final MtopRequest request;

    MtopBuilder(Mtop mtop, MtopRequest request) {
        this.mtop = mtop;
        this.request = request;
    }

    /** Business ids and the security token (wua) are for the real gateway; this stand-in sends neither. */
    public MtopBuilder setBizId(int bizId) {
        return this;
    }

    public MtopBuilder useWua() {
        return this;
    }

    public MtopResponse syncRequest() {
        String api = request.getApiName();
        String v = request.getVersion();
        try {
            String form = "data=" + URLEncoder.encode(request.getData() == null ? "{}" : request.getData(), "UTF-8");
            String sid = mtop.sid;
            if (sid != null) {
                form += "&sid=" + URLEncoder.encode(sid, "UTF-8");
            }
            return MtopGateway.post(api + "/" + v + "/",
                    "application/x-www-form-urlencoded; charset=UTF-8", form.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
