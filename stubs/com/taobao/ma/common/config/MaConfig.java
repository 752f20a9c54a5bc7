/* Stand-in for the code-scan SDK's settings (com.taobao.ma.common.config.MaConfig). */
package com.taobao.ma.common.config;

public class MaConfig {
    public boolean isDebug;
}
