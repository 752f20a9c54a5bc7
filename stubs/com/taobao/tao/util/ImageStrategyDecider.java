/*
 * Stand-in for the host image SDK's CDN URL decider (com.taobao.tao.util.ImageStrategyDecider). Plain:
 * there is no image CDN that serves resized copies here, so the URL is used as given.
 */
package com.taobao.tao.util;

public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, Object config) {
        return url;
    }
}
