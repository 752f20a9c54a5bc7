/*
 * Holds a named URL with start, end and force-update values as strings.
 */
package com.taobao.share.screenshot;

public class ExpressionUrlInfo {
    public String name;
    public String url;
    public String startTime;
    public String endTime;
    public String forceUpdate;
}
