/*
 * Tracks the attached displays and the multi-display mode of a meeting UI controller, and passes
 * changes on to weakly held listeners. When the platform reports a display added or removed, the
 * filtered displays are rebuilt into display infos and pushed to the controller before display
 * listeners are told. The primary display gets slot "1" and every other filtered display gets slot
 * "2". Controller callbacks report swaps and entering or leaving multi-display mode. They set
 * `multiDisplayActive` and notify action listeners. Any connection status other than CONNECTED
 * also clears the flag and sends LEAVE.
 */
package com.ixlevan.rooms.host.call

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.selvedex.core.rcv.EMultipleDisplaysAction
import com.selvedex.core.rcv.IDisplayInfo
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMultipleDisplaysDelegate
import com.selvedex.core.rcv.IMultipleDisplaysUiController
import com.selvedex.core.rcv.IMultipleDisplaysViewModel
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.runtime.DisplayFilter
import com.ixlevan.rooms.host.display.DisplayLogger
import java.lang.ref.WeakReference

class MultiDisplayService(context: Context) : DisplayManager.DisplayListener, ConnectionStatusListener {

    /**
     * Receives ADD and REMOVE with the platform display id, and SWAP with id 0.
     */
    interface DisplayEventListener {
        fun onDisplayEvent(change: DisplayChange, displayId: Int)
    }

    /**
     * Receives ENTER or LEAVE. LEAVE can arrive again while already inactive, for example on each
     * non-CONNECTED status update.
     */
    interface MultiDisplayActionListener {
        fun onMultiDisplayAction(state: MultiDisplayState)
    }

    enum class DisplayChange {
        ADD, REMOVE, SWAP
    }

    enum class MultiDisplayState {
        ENTER, LEAVE
    }

    /**
     * Starts false, set by the controller's ENTER/LEAVE actions and cleared when the connection
     * drops.
     */
    val isMultiDisplayActive: Boolean
        get() = multiDisplayActive

    /**
     * Decides which of the DisplayManager's displays are sent to the controller and logged; the
     * instance is an `ExternalDisplayFilter` built in init.
     */
    val displayFilter: DisplayFilter

    private val displayManager: DisplayManager
    private val multipleDisplaysUiController: IMultipleDisplaysUiController
    private val delegate: DisplayDelegate
    /**
     * Held weakly so that registering does not keep a listener alive. Cleared references are
     * skipped on dispatch and pruned only by the add and remove methods.
     */
    private val displayListeners: ArrayList<WeakReference<DisplayEventListener>>
    private val multiDisplayActionListeners: ArrayList<WeakReference<MultiDisplayActionListener>>

    private var multiDisplayActive: Boolean

    /**
     * Inner class so that controller callbacks can write `multiDisplayActive` and reach the notify
     * methods of this service.
     */
    private inner class DisplayDelegate : IMultipleDisplaysDelegate() {
        override fun onLoadDisplayInfo(controller: IMultipleDisplaysUiController?, viewModel: IMultipleDisplaysViewModel?) {
            // The controller's request to load is answered by rebuilding the infos from the
            // DisplayManager.
            updateDisplayInfos()
        }

        override fun onUpdateDisplayInfo(
            controller: IMultipleDisplaysUiController,
            action: EMultipleDisplaysAction?,
        ) {
            // A null action logs as the text "null", because `toString` on a null value gives
            // that.
            val buf = action?.name.toString()
            Logger2.log(TAG, "(MultiDisplayService.kt:184) onUpdateDisplayInfo $buf")
            when (action) {
                // A swap concerns no single display, so 0 is sent as the display id.
                EMultipleDisplaysAction.SWAP_MULTIPLE_DISPLAY -> notifyDisplayListeners(
                    DisplayChange.SWAP,
                    0
                )
                EMultipleDisplaysAction.ENTER_MULTIPLE_DISPLAY -> {
                    multiDisplayActive = true
                    notifyActionListeners(MultiDisplayState.ENTER)
                }
                EMultipleDisplaysAction.LEAVE_MULTIPLE_DISPLAY -> {
                    multiDisplayActive = false
                    notifyActionListeners(MultiDisplayState.LEAVE)
                }
                else -> {}
            }
        }

        override fun onError(
            controller: IMultipleDisplaysUiController?,
            action: EMultipleDisplaysAction?,
            e: IMeetingError?,
        ) {
        }
    }

    /**
     * All fields are assigned before the service registers anywhere. The delegate is set before
     * `loadDisplayInfos`, so a load callback from the controller finds it.
     */
    init {
        displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        multipleDisplaysUiController = RoomsUiControllers.createMultipleDisplaysUiController()
        delegate = DisplayDelegate()
        displayListeners = ArrayList<WeakReference<DisplayEventListener>>()
        multiDisplayActionListeners = ArrayList<WeakReference<MultiDisplayActionListener>>()
        multiDisplayActive = false
        displayFilter = ExternalDisplayFilter(context)
        displayManager.registerDisplayListener(this, null)
        multipleDisplaysUiController.setDelegate(delegate)
        multipleDisplaysUiController.loadDisplayInfos()
        DisplayLogger.logDisplays(displayManager, displayFilter)
        ConnectionServiceLocator.instance.connectionStatusService.registerListener(this)
    }

    /**
     * Leaving is forced for every status except CONNECTED, even when multi-display mode was
     * already off.
     */
    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        if (connectionStatus != ConnectionStatus.CONNECTED) {
            multiDisplayActive = false
            notifyActionListeners(MultiDisplayState.LEAVE)
        }
    }

    /**
     * Returns only displays in the presentation category, possibly an empty array.
     */
    fun getPresentationDisplays(): Array<Display?> =
        displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)

    fun hasPresentationDisplays(): Boolean =
        getPresentationDisplays().isNotEmpty()

    /**
     * Checks all displays the DisplayManager reports, unfiltered, so a display the filter rejects
     * still counts as connected.
     */
    fun isDisplayConnected(displayId: Int): Boolean {
        for (display in displayManager.displays) {
            if (display.displayId == displayId) {
                return true
            }
        }
        return false
    }

    /**
     * Matches the decimal string form of the id, as written by `updateDisplayInfos`. Returns null
     * when the view model is empty or has no such id.
     */
    fun getSlotIdForDisplay(displayId: Int): String? {
        val size = multipleDisplaysUiController.viewModel.count
        if (size == 0) {
            return null
        }
        for (i in 0 until size) {
            val model = multipleDisplaysUiController.viewModel.getViewModelAtIndex(i)
            if (model.id == displayId.toString()) {
                return model.slotId
            }
        }
        return null
    }

    /**
     * The primary display is the first model with slot "1". Its id is parsed back from the decimal
     * string. The result is 0 when no model has that slot.
     */
    fun getPrimaryDisplayId(): Int {
        val size = multipleDisplaysUiController.viewModel.count
        if (size == 0) {
            return 0
        }
        for (i in 0 until size) {
            val model = multipleDisplaysUiController.viewModel.getViewModelAtIndex(i)
            if (model.slotId == "1") {
                return model.id.toInt()
            }
        }
        return 0
    }

    /**
     * Removing first keeps one entry per listener, so adding the same listener twice still
     * notifies it once.
     */
    fun addDisplayListener(listener: DisplayEventListener) {
        removeDisplayListener(listener)
        displayListeners.add(WeakReference(listener))
    }

    fun removeDisplayListener(listener: DisplayEventListener) {
        // Drops cleared references together with any entry equal to the listener.
        displayListeners.removeAll { it.get() == null || it.get() == listener }
    }

    /**
     * Notifies in registration order, then logs the displays so each change leaves a snapshot in
     * the log.
     */
    private fun notifyDisplayListeners(change: DisplayChange, displayId: Int) {
        for (weakDisplayListener in displayListeners) {
            val displayListener = weakDisplayListener.get()
            displayListener?.onDisplayEvent(change, displayId)
        }
        DisplayLogger.logDisplays(displayManager, displayFilter)
    }

    fun addMultiDisplayActionListener(multiDisplayActionListener: MultiDisplayActionListener) {
        removeMultiDisplayActionListener(multiDisplayActionListener)
        multiDisplayActionListeners.add(WeakReference(multiDisplayActionListener))
    }

    fun removeMultiDisplayActionListener(multiDisplayActionListener: MultiDisplayActionListener) {
        multiDisplayActionListeners.removeAll { it.get() == null || it.get() == multiDisplayActionListener }
    }

    /**
     * Sends the state to every live action listener; cleared references are skipped, not removed.
     */
    private fun notifyActionListeners(state: MultiDisplayState) {
        for (weakListener in multiDisplayActionListeners) {
            val listener = weakListener.get()
            listener?.onMultiDisplayAction(state)
        }
    }

    // DisplayManager.DisplayListener
    override fun onDisplayAdded(displayId: Int) {
        // The controller gets the new display list before listeners hear of the added display.
        val buf = "display added: $displayId"
        Logger2.log(TAG, "(MultiDisplayService.kt:146) onDisplayAdded $buf")
        updateDisplayInfos()
        notifyDisplayListeners(DisplayChange.ADD, displayId)
    }

    // DisplayManager.DisplayListener
    override fun onDisplayChanged(displayId: Int) {}

    // DisplayManager.DisplayListener
    override fun onDisplayRemoved(displayId: Int) {
        // As with an addition, the infos are rebuilt first. If the removed display was primary,
        // the rebuild resets the primary to 0.
        val buf = "display removed: $displayId"
        Logger2.log(TAG, "(MultiDisplayService.kt:152) onDisplayRemoved $buf")
        updateDisplayInfos()
        notifyDisplayListeners(DisplayChange.REMOVE, displayId)
    }

    /**
     * Example: displays 0 and 5 pass the filter and 5 holds slot "1". Display 5 keeps "1" and 0
     * gets "2". If 5 is then removed, `isDisplayConnected(5)` is false, so the primary becomes 0
     * and display 0 gets "1". With no primary yet, 0 is returned and kept while display 0 exists.
     */
    private fun updateDisplayInfos() {
        var primaryDisplayId = getPrimaryDisplayId()
        if (!isDisplayConnected(primaryDisplayId)) {
            // primary display is not connected, reset primary display slot.
            val buf = "display $primaryDisplayId not connected, reset primary display"
            Logger2.log(TAG, "(MultiDisplayService.kt:160) updateDisplayInfos $buf")
            primaryDisplayId = 0
        }
        // build display info.
        val displays = displayManager.displays
        // Only displays the filter accepts are sent, so a primary id that the filter rejects
        // leaves no display in slot "1".
        val filtered = displays.filter { displayFilter.filterDisplay(it) }
        val displayInfoList = filtered.map { display ->
            IDisplayInfo.createDisplayInfo().apply {
                id = display.displayId.toString()
                slotId = if (display.displayId == primaryDisplayId) "1" else "2"
            }
        }
        // The whole list is replaced on each call, not merged with earlier infos.
        multipleDisplaysUiController.updateDisplayInfos(ArrayList(displayInfoList))
        val buf =
            "display count: " + displayInfoList.size + ", primary: " + primaryDisplayId
        Logger2.log(TAG, "(MultiDisplayService.kt:176) updateDisplayInfos $buf")
    }

    companion object {
        private const val TAG = "MultiDisplayService"
    }
}
