/*
 * Registration states of an account: unregistered, in progress, registered or failed.
 */
package com.ixlevan.rcrtc;

public enum RCRTCAccountState {
    RCRTCAccountStateUnregister,
    RCRTCAccountStateInProgress,
    RCRTCAccountStateRegistered,
    RCRTCAccountStateFailed
};
