// Stand-in for the ACCS push SDK's log switch.
package com.taobao.accs.utl;

public class ALog {
    private static boolean sUseTlog;

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }
}
