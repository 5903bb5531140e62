package com.selvedex.core.rcv;

/**
 * Text size of closed captions
 */
public enum ClosedCaptionsTextSize {
    SMALL,
    MEDIUM,
    LARGE,
    ;
}
