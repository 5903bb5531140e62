package com.selvedex.rcvutils.core;

/**
 * Constants run from least to most severe.
 */
public enum LogLevel {

    /**
     * A constant indicating that a log message is verbose.
     */
    RCV_VERBOSE,

    /**
     * A constant indicating that a log message is information.
     */
    RCV_INFO,

    /**
     * A constant indicating that a log message is warning.
     */
    RCV_WARNING,

    /**
     * A constant indicating that a log message is error.
     */
    RCV_ERROR
}
