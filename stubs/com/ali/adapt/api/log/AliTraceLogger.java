/* Stand-in for the host platform's trace log interface (com.ali.adapt.api.log.AliTraceLogger). */
package com.ali.adapt.api.log;

public interface AliTraceLogger {
    void verbose(String tag, String... msgs);

    void debug(String tag, String... msgs);

    void info(String tag, String... msgs);

    void warn(String tag, String... msgs);

    void warn(String tag, Throwable thr);

    void error(String tag, String... msgs);

    void error(String tag, Throwable thr);

    void error(String tag, Throwable thr, String... msgs);
}
