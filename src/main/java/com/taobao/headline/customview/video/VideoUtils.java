/*
 * Holds event-name constants for video open, crash, error, success and close, plus a helper that
 * turns a Throwable into its printed stack trace.
 */
package com.taobao.headline.customview.video;

import java.io.PrintWriter;
import java.io.StringWriter;

public class VideoUtils {

    public static final String EVENT_VIDEO_OPEN = "headline_video_open";
    public static final String EVENT_VIDEO_OPEN_CRASH = "headline_video_open_crash";
    public static final String EVENT_VIDEO_ERROR = "headline_video_error";
    public static final String EVENT_VIDEO_SUCCESS = "headline_video_success";
    public static final String EVENT_VIDEO_CLOSE = "headline_video_close";

    /**
     * Returns the full printStackTrace output, causes included, as one string. It returns null for
     * a null throwable or if printing throws.
     */
    public static String getExceptionMessage(Throwable throwable) {
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            try {
                throwable.printStackTrace(pw);
                return sw.toString();
            } catch (Exception e) {
            } finally {
                // Errors while closing are ignored; closing the StringWriter does not affect the
                // text already returned.
                try {
                    pw.close();
                    sw.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

}
