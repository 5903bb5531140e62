/*
 * Each call returns a new random UUID in its standard text form.
 */
package com.ixlevan.rooms.common.settings

import java.util.UUID

object SettingsUtil {
    /** A new id for a problem report; the log archive is named after it. */
    @JvmStatic
    fun generateIncidentId(): String = UUID.randomUUID().toString()
}
