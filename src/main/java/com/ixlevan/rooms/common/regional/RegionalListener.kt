/*
 * Notified, with no arguments, when settings from the paired device arrive.
 */
package com.ixlevan.rooms.common.regional

interface RegionalListener {
    fun onRegionalChanged()
}
