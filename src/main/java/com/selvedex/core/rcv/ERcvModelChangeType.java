/*
 * Six model change kinds: insert, update, delete, move, discard, none.
 */
package com.selvedex.core.rcv;

public enum ERcvModelChangeType {
    INSERT,
    UPDATE,
    MODEL_DELETE,
    MOVE,
    DISCARD,
    NO_UPDATE
}
