/*
 * Contract a presenter uses to push rows to a panel and to toggle its visibility.
 */
package com.ixlevan.rooms.common.monitor.ui

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.monitor.SettingItem

interface MonitorPanelView : AliveCheckable {
    fun showEvents(monitorEvents: List<SettingItem>)

    fun setPanelShown(monitorPanelShown: Boolean)
}
