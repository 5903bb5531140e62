/*
 * Two moderator-assignment section kinds, COWORKER and GUEST, in this order.
 */
package com.selvedex.core.rcv;

public enum EAssignModeratorSectionType {
    COWORKER,
    GUEST
}
