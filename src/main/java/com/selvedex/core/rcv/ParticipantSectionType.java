/*
 * Three participant sections: waiting room, active, not connected (ordinals 0–2).
 */
package com.selvedex.core.rcv;

public enum ParticipantSectionType {
    IN_WAITING_ROOM,
    ACTIVE,
    NOT_CONNECTED
}
