/*
 * Callback that DebugPanelManager passes the current debug panel on/off state to.
 */
package com.ixlevan.rooms.common.monitor

interface DebugPanelListener {
    fun onDebugPanelChanged(isOn: Boolean)
}
