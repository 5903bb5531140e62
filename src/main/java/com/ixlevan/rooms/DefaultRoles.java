/*
 * Exposes ALL as the default control scope for rooms code.
 */
package com.ixlevan.rooms;

import com.ixlevan.rooms.common.role.ControlScope;

/**
 * Default Roles
 *
 */
public final class DefaultRoles {

    public static final ControlScope defaultRole = ControlScope.ALL;

}
