/*
 * Bridges log records from the native LogObserver to the app's IRCRTCLogListener. onLog walks from
 * a weakly held RCRTCEngine to the engine's mLogListener reference and, if both still resolve,
 * passes the record on with its LogLevel translated to RCRTCLogLevel; any missing link drops the
 * record silently. The two static converters map the level enums in both directions.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.LogLevel;
import com.ixlevan.rtc.LogObserver;

import java.lang.ref.WeakReference;

class LogObserverImpl extends LogObserver {
    /**
     * Weak so the observer never keeps the engine alive; once the engine is collected, get()
     * returns null and forwarding stops.
     */
    private WeakReference<RCRTCEngine> mRcrtcEngine;

    LogObserverImpl(RCRTCEngine engine){
        mRcrtcEngine = new WeakReference<>(engine);
    }

    public static RCRTCLogLevel convertFromLogLevel(LogLevel level) {
        // A LogLevel that matches no case below keeps this Debug default; the seven listed levels
        // map one to one, e.g. WARN becomes RCRTCLogLevelWarning.
        RCRTCLogLevel logLevel = RCRTCLogLevel.RCRTCLogLevelDebug;
        switch (level) {
            case OFF:
                logLevel = RCRTCLogLevel.RCRTCLogLevelNone;
                break;
            case VERBOSE:
                logLevel = RCRTCLogLevel.RCRTCLogLevelVerbose;
                break;
            case DEBUG:
                logLevel = RCRTCLogLevel.RCRTCLogLevelDebug;
                break;
            case INFO:
                logLevel = RCRTCLogLevel.RCRTCLogLevelInfo;
                break;
            case WARN:
                logLevel = RCRTCLogLevel.RCRTCLogLevelWarning;
                break;
            case ERROR:
                logLevel = RCRTCLogLevel.RCRTCLogLevelError;
                break;
            case FATAL:
                logLevel = RCRTCLogLevel.RCRTCLogLevelFatal;
                break;
        }
        return logLevel;
    }

    public static LogLevel convertFromRCRTCLogLevel(RCRTCLogLevel level) {
        // Here the fallback for an unmatched level is OFF rather than Debug.
        LogLevel logLevel = LogLevel.OFF;
        switch (level) {
            case RCRTCLogLevelNone:
                logLevel = LogLevel.OFF;
                break;
            case RCRTCLogLevelVerbose:
                logLevel = LogLevel.VERBOSE;
                break;
            case RCRTCLogLevelDebug:
                logLevel = LogLevel.DEBUG;
                break;
            case RCRTCLogLevelInfo:
                logLevel = LogLevel.INFO;
                break;
            case RCRTCLogLevelWarning:
                logLevel = LogLevel.WARN;
                break;
            case RCRTCLogLevelError:
                logLevel = LogLevel.ERROR;
                break;
            case RCRTCLogLevelFatal:
                logLevel = LogLevel.FATAL;
                break;
        }

        return logLevel;
    }

    @Override
    public void onLog(String tag, LogLevel logLevel, String file, String message) {
        if (mRcrtcEngine == null) return;

        RCRTCEngine engine = mRcrtcEngine.get();
        if (engine == null) return;

        if (engine.mLogListener == null) return;

        // The listener reference can also come back empty, so it is checked for null before use.
        IRCRTCLogListener listener = engine.mLogListener.get();
        if (listener == null) return;

        listener.onLog(tag, convertFromLogLevel(logLevel), file, message);
    }
}
