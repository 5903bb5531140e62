/*
 * Routes each XLogLevel to the matching android.util.Log call with the given tag and message. A
 * level not listed in the switch prints nothing.
 */
package com.ixlevan.pal.impl;

import android.util.Log;

import com.ixlevan.pal.core.IOutputConsole;
import com.ixlevan.pal.core.XLogLevel;

public class OutputConsoleImpl extends IOutputConsole {
    @Override
    public void printToConsole(XLogLevel level, String tag, String message) {
        switch (level) {
            case VERBOSE_LEVEL:
                Log.v(tag, message);
                break;
            case DEBUG_LEVEL:
                Log.d(tag, message);
                break;
            case INFO_LEVEL:
                Log.i(tag, message);
                break;
            case WARNING_LEVEL:
                Log.w(tag, message);
                break;
            case ERROR_LEVEL:
                Log.e(tag, message);
                break;
        }
    }
}
