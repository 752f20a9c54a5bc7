/* Stand-in for the host image SDK's strategy callbacks (com.taobao.tao.image.IImageStrategySupport), which the app implements. */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    boolean isSupportWebP();

    String getConfigString(String section, String key, String defaultString);

    boolean isNetworkSlow();
}
