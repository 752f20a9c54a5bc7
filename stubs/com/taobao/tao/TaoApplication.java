/*
 * Stand-in for the host platform's application class (com.taobao.tao.TaoApplication): getTTID() is the
 * install channel the host was packaged with; outside the host there is none, so it is empty.
 */
package com.taobao.tao;

public class TaoApplication {

    public static String getTTID() {
        return "";
    }
}
