// Stand-in for the mtop SDK's Mtop: the one client instance; holds the session (sid) that requests carry
// and builds requests for the gateway (see MtopGateway).
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    private static final Mtop INSTANCE = new Mtop();
    volatile String sid;

    private Mtop() {
    }

    public static Mtop instance(Context context) {
        return INSTANCE;
    }

    public static Mtop instance(Context context, String ttid) {
        return INSTANCE;
    }

    /** App keys sign requests for the real gateway; this stand-in sends none. */
    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
    }

    /** The gateway address is the mtop.gateway property in every mode. */
    public void switchEnvMode(EnvModeEnum envMode) {
    }

    public void registerSessionInfo(String sid, String userId) {
        this.sid = sid;
    }

    public void logout() {
        this.sid = null;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request);
    }
}
