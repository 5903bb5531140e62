/*
 * Callbacks through which RoomsBackgroundManager reports a cleared background or a newly active
 * entry.
 */
package com.ixlevan.rooms.common.theme

interface BackgroundUpdateListener {
    fun onBackgroundCleared()
    fun onBackgroundChanged(backgroundEntry: BackgroundEntry)
}
