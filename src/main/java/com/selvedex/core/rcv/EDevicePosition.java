/*
 * Device position: EXTERNAL or INTERNAL, the only two constants.
 */
package com.selvedex.core.rcv;

public enum EDevicePosition {
    EXTERNAL,
    INTERNAL
}
