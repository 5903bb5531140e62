/*
 * Selects which joiners go to the waiting room: none, everyone, users who are not signed in, or
 * non co-workers.
 */
package com.selvedex.core.rcv;

public enum EWaitingRoomMode {
    WAITING_ROOM_OFF,
    EVERYONE,
    NOT_SIGNED_IN_USERS,
    NOT_CO_WORKERS
}
