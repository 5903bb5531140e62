/*
 * Four group kinds: individual, multi-user, team, and self groups.
 */
package com.selvedex.core.rcv;

public enum ERcvGroupType {
    INDIVIDUAL_GROUP,
    MULTI_USER_GROUP,
    TEAM_GROUP,
    SELF_GROUP
}
