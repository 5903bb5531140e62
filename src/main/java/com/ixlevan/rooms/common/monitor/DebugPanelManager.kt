/*
 * Holds one settings UI controller and passes its debug panel state on to registered listeners. On
 * first use, the init block wraps a lazily built delegate with a ready checker fixed to true, sets
 * it on the controller, then requests settings. Each controller update, or a call to
 * notifyListeners, reads the view model's debug panel flag and hands it to every still-reachable
 * DebugPanelListener. A separate event source keeps the listeners for the settings item list.
 */
package com.ixlevan.rooms.common.monitor

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRoomsSettingsDelegate
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import java.lang.ref.WeakReference

/**
 * Wrapper class to invoke RCV IRoomsSettingsUiController
 */
object DebugPanelManager {

    /** The callers reach this object as X.instance. */
    val instance: DebugPanelManager get() = this
    private val uiController = RoomsUiControllers.createRoomsSettingsUiController()
    /**
     * Held through weak references, so registering does not keep a listener alive; entries whose
     * listener was collected are skipped when notifying.
     */
    private val listeners = mutableSetOf<WeakReference<DebugPanelListener>>()
    private val delegate by lazy {
        object : IRoomsSettingsDelegate() {
            override fun onUpdate() {
                listeners.forEach {
                    it.get()?.onDebugPanelChanged(isDebugPanelOn)
                }
            }

            override fun onSyncUpSettings(error: IMeetingError?) {}
        }
    }
    private val uiReadyChecker = WeakDelegateHolder.fixedDelegate(true)

    private val listenerList = MonitorEventSource()

    init {
        // The delegate is set before requireSettings, so it is in place when settings are
        // requested.
        uiController.setDelegate(
            DelegateProxyFactory.wrapRoomsSettingsDelegate(getDelegate(), uiReadyChecker)
        )
        uiController.requireSettings()
    }

    // Calling this forces the object to be initialized
    fun initialize() {}

    /**
     * False when the view model is not available.
     */
    private val isDebugPanelOn: Boolean
        get() = uiController?.viewModel?.isDebugPanelOn ?: false

    fun setDebugPanel(isOn: Boolean) {
        uiController.setDebugPanel(isOn)
    }

    fun toggleDebugPanel() {
        // Reads the current flag and sets the opposite; with no view model the flag reads false,
        // so this turns the panel on.
        uiController.setDebugPanel(!isDebugPanelOn)
    }

    fun addListener(listener: DebugPanelListener) {
        // A listener already present, compared by equality, is not added twice.
        val isListenerRegistered = listeners.find { it.get() == listener } != null
        if (!isListenerRegistered) {
            listeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: DebugPanelListener) {
        listeners.removeAll { it.get() == listener }
    }

    //for setting menu item list
    fun addUpdateListener(listener: ItemsListener) {
        listenerList.addListener(listener)
    }

    fun removeUpdateListener(listener: ItemsListener) {
        listenerList.removeListener(listener)
    }

    fun notifyListeners() {
        // Runs the same path as a controller update, so only DebugPanelListeners are told, not
        // ItemsListeners.
        getDelegate().onUpdate()
    }

    fun clearUpdateListeners() {
        listenerList.refresh()
    }

    private fun getDelegate(): IRoomsSettingsDelegate {
        return delegate
    }
}
