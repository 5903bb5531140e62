/*
 * Log levels declared in order from VERBOSE_LEVEL to ERROR_LEVEL.
 */
package com.ixlevan.pal.core;

public enum XLogLevel {
    VERBOSE_LEVEL,
    DEBUG_LEVEL,
    INFO_LEVEL,
    WARNING_LEVEL,
    ERROR_LEVEL,
}
