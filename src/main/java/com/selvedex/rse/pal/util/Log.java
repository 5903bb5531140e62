/*
 * Routes tagged log calls to the shared RseLogger when RseLogger.shared() returns one, and
 * otherwise to android.util.Log. Every tag gets the "RSE_" prefix before it is passed on. Debug
 * and info calls both go to RCV_INFO, warnings to RCV_WARNING and errors to RCV_ERROR. Overloads
 * taking a Throwable add its stack trace text after a newline. The int result is the
 * android.util.Log return value on the fallback path, and 0 when the shared logger handled the
 * call.
 */
package com.selvedex.rse.pal.util;

import com.selvedex.rcvutils.core.LogLevel;
import com.selvedex.rcvutils.core.RseLogger;

/**
 * Wrapper of logs: forwards to the shared RseLogger when available, otherwise to android.util.Log
 */

public class Log {
    /**
     * Prepended on both paths, so tag "Net" is logged as "RSE_Net".
     */
    private static final String RSE = "RSE_";

    /**
     * Private constructor, since the class is used only through its static methods.
     */
    private Log() {

    }

    public static int d(String t, String m) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.d(RSE + t, m);
        }

        // Debug messages go to the shared logger at info level, the same as i().
        LogLevel level = LogLevel.RCV_INFO;
        logger.log(level, RSE + t, m);
        return 0;
    }

    public static int d(String t, String m, Throwable ex) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.d(RSE + t, m, ex);
        }

        LogLevel level = LogLevel.RCV_INFO;
        // The shared logger takes one message string, so the stack trace is joined to the message
        // after a newline; the fallback passes ex separately instead.
        logger.log(level, RSE + t, m + "\n" + android.util.Log.getStackTraceString(ex));
        return 0;
    }



    public static int i(String t, String m) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.i(RSE + t, m);
        }

        LogLevel level = LogLevel.RCV_INFO;
        logger.log(level, RSE + t, m);
        return 0;
    }

    public static int i(String t, String m, Throwable ex) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.i(RSE + t, m, ex);
        }

        LogLevel level = LogLevel.RCV_INFO;
        logger.log(level, RSE + t, m + "\n" + android.util.Log.getStackTraceString(ex));
        return 0;
    }



    public static int w(String t, String m) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.w(RSE + t, m);
        }

        LogLevel level = LogLevel.RCV_WARNING;
        logger.log(level, RSE + t, m);
        return 0;
    }

    public static int w(String t, String m, Throwable ex) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.w(RSE + t, m, ex);
        }

        LogLevel level = LogLevel.RCV_WARNING;
        logger.log(level, RSE + t, m + "\n" + android.util.Log.getStackTraceString(ex));
        return 0;
    }

    /**
     * With no message, the shared logger receives only the stack trace text.
     */
    public static int w(String t, Throwable ex) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.w(RSE + t, ex);
        }

        LogLevel level = LogLevel.RCV_WARNING;
        logger.log(level, RSE + t, android.util.Log.getStackTraceString(ex));
        return 0;
    }



    public static int e(String t, String m) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.e(RSE + t, m);
        }

        LogLevel level = LogLevel.RCV_ERROR;
        logger.log(level, RSE + t, m);
        return 0;
    }

    public static int e(String t, String m, Throwable ex) {
        RseLogger logger = RseLogger.shared();
        if (logger == null) {
            return android.util.Log.e(RSE + t, m, ex);
        }

        LogLevel level = LogLevel.RCV_ERROR;
        logger.log(level, RSE + t, m + "\n" + android.util.Log.getStackTraceString(ex));
        return 0;
    }
}
