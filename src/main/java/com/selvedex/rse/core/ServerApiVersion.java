/*
 * Four outcomes of RoomConnectionUiController.apiVersionCompare: SAME, ASCENDING, DESCENDING,
 * FAIL.
 */
package com.selvedex.rse.core;

public enum ServerApiVersion {
    SAME,
    ASCENDING,
    DESCENDING,
    FAIL,
}
