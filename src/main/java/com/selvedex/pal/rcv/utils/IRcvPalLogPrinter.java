/*
 * Receives one log line with its level and tag; the level constants reuse android.util.Log
 * priorities, so they pass straight through to that API.
 */
package com.selvedex.pal.rcv.utils;

import android.util.Log;

public interface IRcvPalLogPrinter {

    int VERBOSE = Log.VERBOSE;
    int DEBUG = Log.DEBUG;
    int INFO = Log.INFO;
    int WARN = Log.WARN;
    int ERROR = Log.ERROR;

    void print(int logLevel, String tag, String msg);
}
