// Stand-in for the network channel's log settings. There is no remote log (TLog) here, so the switches
// do nothing.
package anet.channel.util;

public class ALog {
    public static void setEnableTLog(boolean enable) {
    }

    public static void setUseTlog(boolean use) {
    }
}
