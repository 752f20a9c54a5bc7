/*
 * Holds one ttid string for the whole process: init stores it in a static field, getTTId returns
 * it (null before init), and getInstance lazily creates the shared instance.
 */
package com.taobao.share.longpic;

public class LongpicInit {
    private static LongpicInit instance = null;
    private static String ttid = null;

    private LongpicInit() {
    }

    public static LongpicInit getInstance() {
        if (instance == null)
            instance = new LongpicInit();
        return instance;
    }

    public void init(String ttid) {
        LongpicInit.ttid = ttid;
    }

    public String getTTId() {
        return ttid;
    }
}
