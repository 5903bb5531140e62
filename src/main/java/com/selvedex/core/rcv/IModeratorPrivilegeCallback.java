package com.selvedex.core.rcv;

/**
 * Callback invoked when a moderator privilege action on a participant is executed
 *
 */
public abstract class IModeratorPrivilegeCallback {
    /**
     * participant_id and action tie the result to its request. error carries the outcome.
     */
    public abstract void onModeratorPrivilege(String participant_id, ModeratorPrivilegeAction action, IMeetingError error);
}
