/*
 * Invite section kinds: UNKNOWN, DIRECTORY, GUEST, GROUP, and TEAM.
 */
package com.selvedex.core.rcv;

public enum ERcvInviteSectionType {
    UNKNOWN,
    DIRECTORY,
    GUEST,
    GROUP,
    TEAM
}
