// Stand-in for the mtop SDK's log settings. There is no remote log (TLog) here, so the switch does nothing.
package mtopsdk.common.util;

public class TBSdkLog {
    public static void setTLogEnabled(boolean enabled) {
    }
}
