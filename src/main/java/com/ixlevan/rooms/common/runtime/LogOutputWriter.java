/*
 * Adapts LogWriter to an IOutputWritter by mapping the int priority onto a LogLevel and forwarding
 * the tag and message unchanged.
 */
package com.ixlevan.rooms.common.runtime;

import android.util.Log;

import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.common.LogLevel;
import com.selvedex.uikit.util.LogWriter;

public class LogOutputWriter implements LogWriter {

    private final IOutputWritter writer;

    public LogOutputWriter(IOutputWritter writer) {
        this.writer = writer;
    }

    @Override
    public void write(int priority, String tag, String message) {
        LogLevel level;
        switch (priority) {
            case Log.ERROR:
                level = LogLevel.ERROR_LEVEL;
                break;
            case Log.WARN:
                level = LogLevel.WARNING_LEVEL;
                break;
            case Log.INFO:
                level = LogLevel.INFO_LEVEL;
                break;
            case Log.DEBUG:
                level = LogLevel.DEBUG_LEVEL;
                break;
            case Log.VERBOSE:
                level = LogLevel.VERBOSE_LEVEL;
                break;
            // Any unlisted priority, such as Log.ASSERT (7), falls back to DEBUG_LEVEL rather than
            // being dropped.
            default:
                level = LogLevel.DEBUG_LEVEL;
                break;
        }
        // Every call reaches the wrapped writer whatever its priority, because no level filtering
        // happens here.
        writer.writeToLog(level, tag, message);
    }
}
