/*
 * Three join types: NORMAL, CONTROLLER, and HOST, in this order.
 */
package com.selvedex.core.rcv;

public enum ERcvJoinType {
    NORMAL,
    CONTROLLER,
    HOST
}
