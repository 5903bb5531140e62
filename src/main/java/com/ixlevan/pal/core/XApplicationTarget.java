/*
 * Names the fixed set of application targets; ordinals follow declaration order.
 */
package com.ixlevan.pal.core;

public enum XApplicationTarget {
    IXLEVAN_APP,
    ROOMS_CONTROLLER,
    ROOMS_HOST,
    AVAYA,
    ATT,
    TELUS,
    BT,
    ATOS,
    RAINBOW,
    AVAYA_ROOMS_CONTROLLER,
    AVAYA_ROOMS_HOST,
}
