package com.selvedex.core.common;

/**
 * Action type of a join now event.
 */

public enum EJoinNowEventActionType {
    /**
     * Host meeting, profile, etc
     */
    ACTION_NONE,
    /**
     * Join, dial-in, call and convert come between none and reply; reordering would shift native
     * mapping.
     */
    ACTION_JOIN,
    ACTION_DIALIN,
    ACTION_CALL,
    ACTION_CONVERT,
    /**
     * Reply in, share to team, show in calendar
     */
    ACTION_REPLY,
    /**
     * Show in glip, show in web
     */
    ACTION_VIEW,
    /**
     * Send Glip message
     */
    ACTION_SEND_MESSAGE,
    /**
     * This stays last. Any new action type goes after it.
     */
    ACTION_MEET_ASSOCIATE
}
