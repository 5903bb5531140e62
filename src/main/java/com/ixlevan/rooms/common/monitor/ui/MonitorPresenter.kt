/*
 * Bridges the DebugPanelManager singleton to a MonitorPanelView through two lazily built
 * listeners. One forwards visibility changes to setPanelShown, and the other forwards item lists
 * to showEvents. Both are registered at construction. start asks the manager to notify its
 * listeners, stop clears every update listener on the manager, and detach removes just these two.
 */
package com.ixlevan.rooms.common.monitor.ui

import com.ixlevan.rooms.common.monitor.DebugPanelListener
import com.ixlevan.rooms.common.monitor.DebugPanelManager
import com.ixlevan.rooms.common.monitor.ItemsListener
import com.ixlevan.rooms.common.monitor.SettingItem

class MonitorPresenter(val view: MonitorPanelView) {
    private val visibilityListener by lazy {
        object : DebugPanelListener {
            override fun onDebugPanelChanged(shown: Boolean) {
                view.setPanelShown(shown)
                // On show the items listener is added and then stop clears all update listeners on
                // the manager. On hide only this listener is removed.
                if (shown) {
                    DebugPanelManager.instance.addUpdateListener(eventsListener)
                    stop()
                } else {
                    DebugPanelManager.instance.removeUpdateListener(eventsListener)
                }
            }
        }
    }
    private val eventsListener by lazy {
        object : ItemsListener {
            override fun onItemsChanged(monitorEvents: List<SettingItem>) {
                view.showEvents(monitorEvents)
            }
        }
    }

    init {
        DebugPanelManager.instance.addListener(visibilityListener)
        DebugPanelManager.instance.addUpdateListener(eventsListener)
    }

    fun start() {
        DebugPanelManager.instance.notifyListeners()
    }

    fun stop() {
        DebugPanelManager.instance.clearUpdateListeners()
    }

    fun detach() {
        DebugPanelManager.instance.removeListener(visibilityListener)
        DebugPanelManager.instance.removeUpdateListener(eventsListener)
    }
}
