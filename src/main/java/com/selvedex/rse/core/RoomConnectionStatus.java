/*
 * Three connection result constants: SUCCESS, FAILURE and FEDERATION_NOT_MATCHED.
 */
package com.selvedex.rse.core;

public enum RoomConnectionStatus {
    SUCCESS,
    FAILURE,
    FEDERATION_NOT_MATCHED,
}
