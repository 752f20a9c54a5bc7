/*
 * Stand-in for the mtop SDK's WindVane plugin register, which would let pages send mtop requests
 * through the JS bridge. No page of this app does, so no plugin is registered: such a call gets
 * the bridge's HY_NO_HANDLER error.
 */
package com.taobao.mtop;

public class MtopWVPluginRegister {

    public static void register() {
    }
}
