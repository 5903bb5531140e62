/*
 * Five data targets: a debug panel plus segment identity and property name and trait slots.
 */
package com.selvedex.core.rcv;

/*
 * 数据目的地
 */
public enum DataDestination {
    DEBUG_PANNEL,
    SEGMENT_IDENTITY_NAME,
    SEGMENT_IDENTITY_TRAITS,
    SEGMENT_PROPERTY_NAME,
    SEGMENT_PROPERTY_TRAITS,
    ;
}
