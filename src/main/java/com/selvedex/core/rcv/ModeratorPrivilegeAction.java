package com.selvedex.core.rcv;

/** Moderator Privilege Action. */
public enum ModeratorPrivilegeAction {
    /**
     * The two values are opposites; add no third value without updating callers.
     */
    GRANT,
    REVOKE;
}
