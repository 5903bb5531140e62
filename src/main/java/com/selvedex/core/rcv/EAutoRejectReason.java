/*
 * Two automatic-rejection reasons: do-not-disturb, or another existing call.
 */
package com.selvedex.core.rcv;

public enum EAutoRejectReason {
    E_DO_NOT_DISTURB,
    E_EXIST_ANOTHER_CALL
}
