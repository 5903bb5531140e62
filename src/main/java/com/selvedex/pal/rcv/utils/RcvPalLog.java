/*
 * Static debug, info and error logging that prefixes every tag with RCV_PAL_ and hands level, tag
 * and message to android.util.Log.println. For example, tag Foo is logged as RCV_PAL_Foo.
 */
package com.selvedex.pal.rcv.utils;

import android.util.Log;

/**
 * Log of the RCV media layer, written through an {@link IRcvPalLogPrinter} (android.util.Log).
 */
public final class RcvPalLog {
    private static final String PREFIX = "RCV_PAL_";
    private static final IRcvPalLogPrinter PRINTER = (level, tag, msg) -> Log.println(level, tag, msg);

    private RcvPalLog() {
    }

    public static void d(String tag, String msg) {
        PRINTER.print(IRcvPalLogPrinter.DEBUG, PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        PRINTER.print(IRcvPalLogPrinter.INFO, PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        PRINTER.print(IRcvPalLogPrinter.ERROR, PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        // The stack trace goes on the lines after the message and takes the plain error path.
        e(tag, msg + "\n" + Log.getStackTraceString(t));
    }
}
