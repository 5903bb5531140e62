/*
 * Lists two expected trait kinds as a plain enum with no behavior.
 */
package com.selvedex.core.common;

public enum EExpectTraitsType {
    WOOTRIC,
    PENDO
}
