package com.selvedex.core.rcv;

/**
 * Ten participant states, from IDLE through waiting-room states to INVISIBALE.
 */
public enum EParticipantStatus {
    IDLE,
    DISCONNECTED,
    NO_ANSWER,
    REJECTED,
    CANCELED,
    RINGING,
    ACTIVE,
    IN_WAITING_ROOM,
    WAITING_ROOM_JOINING,
    INVISIBALE
}
