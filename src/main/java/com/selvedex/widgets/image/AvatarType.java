package com.selvedex.widgets.image;

/**
 * Avatar kinds used to pick the placeholder; only INDIVIDUAL_AVATAR affects the choice between
 * initials and icon.
 */
public enum AvatarType {
    PSEUDO_AVATAR,

    /**
     * for unknown caller
     */
    UNKNOWN_CALLER_AVATAR,

    /**
     * individual persons avatar
     */
    INDIVIDUAL_AVATAR,

    /**
     * for multi users avatar
     */
    MULTI_USER_AVATAR,

    /**
     * team avatar
     */
    TEAM_AVATAR,

    MULTI_CONFERENCE_CALL_AVATAR,

    PAGING_GROUP_AVATAR,
}
