/*
 * Five log levels whose ordinals rise in declaration order from VERBOSE_LEVEL to ERROR_LEVEL.
 */
package com.selvedex.core.common;

public enum LogLevel {
    VERBOSE_LEVEL,
    DEBUG_LEVEL,
    INFO_LEVEL,
    WARNING_LEVEL,
    ERROR_LEVEL;
}
