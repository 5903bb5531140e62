package com.selvedex.core.rcv;

/**
 * Callback that indicates whether an action has succeed
 * Whether the actino succeeds or not, onAction should always be called even if an exception is thrown.
 * If onAction returns false, the operator should revert to its previous state immediately. (e.g., revert to previous bento status when lock video/audio fails)
 */
public abstract class IActiveMeetingOperatorCallback {
    /**
     * A false result means the caller must undo its optimistic change at once, as the class
     * comment says.
     */
    public abstract void onAction(boolean isSuccess);
}
