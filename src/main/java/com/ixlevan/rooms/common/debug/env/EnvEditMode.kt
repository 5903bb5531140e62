package com.ixlevan.rooms.common.debug.env

/**
 * This is the mode of the edit environment.
 */
enum class EnvEditMode {
    // used for adding a new environment
    ADD,
    // used for updating an existing environment
    UPDATE,
    // used for duplicating an existing environment
    DUPLICATE
}
