// Stand-in for the mtop SDK's global switches: the log switch turns on a log line per gateway call.
package mtopsdk.mtop.global;

import mtopsdk.mtop.domain.MtopGateway;

public class MtopSDK {
    public static void setLogSwitch(boolean enabled) {
        MtopGateway.setLogEnabled(enabled);
    }
}
