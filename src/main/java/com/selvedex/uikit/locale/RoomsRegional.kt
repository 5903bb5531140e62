/*
 * Optional regional overrides; a null field means no override.
 */
package com.selvedex.uikit.locale

import java.util.Locale
import java.util.TimeZone

data class RoomsRegional(val locale: Locale?, val timeZone: TimeZone?, val is24HFormat: Boolean?)
