/*
 * Enumerates the three upgrade states: idle, upgrading and cancel.
 */
package com.selvedex.core.rcv;

public enum EUpgradingStatus {
    IDLE,
    UPGRADING,
    CANCEL
}
