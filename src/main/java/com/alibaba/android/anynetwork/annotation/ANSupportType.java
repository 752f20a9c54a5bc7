/*
 * Base-type names that ANRequestBuilder.build() compares to choose how to fill a request.
 */
package com.alibaba.android.anynetwork.annotation;

public final class ANSupportType {
    public static final String TYPE_MTOP = "mtop";
    public static final String TYPE_HTTP = "http";
    public static final String TYPE_DOWNLOAD = "download";
}
