/*
 * Three modes: NORMAL, HOST, CONTROLLER; note a different order than join types.
 */
package com.selvedex.core.rcv;

public enum ERcvMode {
    NORMAL,
    HOST,
    CONTROLLER
}
