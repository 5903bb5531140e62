package com.ixlevan.rcrtc;

/**
 * @brief Log level
 */
public enum RCRTCLogLevel {
    /**
     * Levels grow in severity after None; setting None on an existing engine is ignored by
     * sharedInstance.
     */
    RCRTCLogLevelNone,
    /** VERBOSE log level */
    RCRTCLogLevelVerbose,
    /** DEBUG log level */
    RCRTCLogLevelDebug,
    /** INFO log level */
    RCRTCLogLevelInfo,
    /** WARNING log level */
    RCRTCLogLevelWarning,
    /** ERROR log level */
    RCRTCLogLevelError,
    /** FATAL log level */
    RCRTCLogLevelFatal,
}
