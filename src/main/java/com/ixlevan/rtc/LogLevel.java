/*
 * Log severities, with OFF first and then VERBOSE up to FATAL.
 */
package com.ixlevan.rtc;

public enum LogLevel
{
    OFF,
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
