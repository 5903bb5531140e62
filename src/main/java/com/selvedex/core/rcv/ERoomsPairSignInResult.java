/*
 * Pair sign-in results: in progress, success, or which side failed.
 */
package com.selvedex.core.rcv;

public enum ERoomsPairSignInResult {
    IN_PROGRESS,
    SUCCESS,
    SELF_FAILED,
    PAIR_FAILED,
    BOTH_FAILED
}
