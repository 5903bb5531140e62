/*
 * Five reasons an audio route changed, UNKNOWN_REASON first.
 */
package com.selvedex.core.rcv;

public enum EAudoRouteChangedReason {
    UNKNOWN_REASON,
    DEVICE_INSERT,
    DEVICE_REMOVE,
    CATEGORY_CHANGED,
    ROUTE_OVERRIDE
}
