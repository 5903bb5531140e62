/*
 * Holds a participant's waiting room state: denied, admitted, or still waiting.
 */
package com.selvedex.core.rcv;

public enum EWaitingRoomStatus {
    DENIED,
    ADMIT,
    WAITING
}
