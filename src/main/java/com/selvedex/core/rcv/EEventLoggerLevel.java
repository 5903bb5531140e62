/*
 * Three event logger levels ordered RCV_STEP, RCV_WARN, RCV_ERROR.
 */
package com.selvedex.core.rcv;

public enum EEventLoggerLevel {
    RCV_STEP,
    RCV_WARN,
    RCV_ERROR
}
