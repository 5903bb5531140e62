/*
 * Six proximity states, returned by RoomConnectionUiController.getProximityStatus.
 */
package com.selvedex.rse.core;

public enum ProximityStatus {
    POWERED_OFF,
    POWERED_ON,
    RESETTING,
    UNAUTHORIZED,
    UNKNOWN,
    UNSUPPORTED,
}
