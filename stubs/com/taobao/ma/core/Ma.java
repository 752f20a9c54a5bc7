/* Stand-in for the code-scan SDK's entry (com.taobao.ma.core.Ma). Plain: the scanner needs no setup here. */
package com.taobao.ma.core;

import com.taobao.ma.common.config.MaConfig;

public class Ma {

    public static void init(MaConfig config) {
    }
}
