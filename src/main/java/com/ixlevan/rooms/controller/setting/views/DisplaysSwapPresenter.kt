/*
 * Reports which slot sits at the first display position to a SwapStateView, and forwards view-mode
 * and swap commands to a multiple-displays UI controller. The wrapped delegate is registered in
 * init, so callbacks can arrive as soon as the presenter is built. Loads, updates and failed swaps
 * all lead to loadMonitorsIndicator, which reads the controller's view model. A failed swap also
 * shows an error before the indicator is read again.
 */
package com.ixlevan.rooms.controller.setting.views

import com.selvedex.core.rcv.EMultipleDisplaysAction
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMultipleDisplaysDelegate
import com.selvedex.core.rcv.IMultipleDisplaysUiController
import com.selvedex.core.rcv.IMultipleDisplaysViewModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

class DisplaysSwapPresenter(private val view: SwapStateView) {
    private val multiDisplaysUiController: IMultipleDisplaysUiController =
        RoomsUiControllers.createMultipleDisplaysUiController()

    private val delegate = DisplaysSwapDelegate()

    init {
        multiDisplaysUiController.setDelegate(
            DelegateProxyFactory.wrapMultipleDisplaysDelegate(
                delegate,
                view
            )
        )
    }

    private inner class DisplaysSwapDelegate : IMultipleDisplaysDelegate() {
        override fun onUpdateDisplayInfo(
            controller: IMultipleDisplaysUiController?,
            action: EMultipleDisplaysAction?
        ) {
            Logger2.log(TAG, "(DisplaysSwapPresenter.kt:61) onUpdateDisplayInfo $action")
            loadMonitorsIndicator()
        }

        override fun onLoadDisplayInfo(
            controller: IMultipleDisplaysUiController?,
            model: IMultipleDisplaysViewModel?
        ) {
            Logger2.log(TAG, "(DisplaysSwapPresenter.kt:69) onLoadDisplayInfo enter")
            loadMonitorsIndicator()
        }

        override fun onError(
            controller: IMultipleDisplaysUiController?,
            action: EMultipleDisplaysAction?,
            e: IMeetingError?
        ) {
            // An error is reported only when its type is not STATUS_OK and the action is
            // SWAP_MULTIPLE_DISPLAY. A null error with the swap action still counts, because null
            // never equals STATUS_OK. A STATUS_OK result, or a failure of any other action, is
            // dropped.
            if (e?.type() == MeetingErrorType.STATUS_OK || action != EMultipleDisplaysAction.SWAP_MULTIPLE_DISPLAY
            ) {
                // Ignoring success or non-swap error
            } else {
                Logger2.log(TAG, "(DisplaysSwapPresenter.kt:81) onError enter")
                view.showSwapError()
                loadMonitorsIndicator()
            }
        }
    }

    /**
     * Can be called directly by the view as well as from the delegate callbacks.
     */
    fun loadMonitorsIndicator() {
        // If less than 2 viewmodels we do nothing
        if (multiDisplaysUiController.viewModel.count < 2) {
            // With fewer than two entries the view receives nothing and keeps whatever state it
            // last showed.
            return
        }

        // Only entry 0's slotId is reported. With three entries, entries 1 and 2 are never read
        // here.
        val swapState = multiDisplaysUiController.viewModel.getViewModelAtIndex(0)
        val swapStateValue = swapState.slotId
        Logger2.log(TAG, "(DisplaysSwapPresenter.kt:31) loadMonitorsIndicator $swapStateValue")
        view.onSwapStateChanged(swapStateValue)
    }

    fun enterViewMode() {
        multiDisplaysUiController.enterViewMode()
    }

    fun leaveViewMode() {
        multiDisplaysUiController.leaveViewMode()
    }

    fun swapMonitors() {
        // The view is not touched here. It changes only when the controller calls back into the
        // delegate.
        multiDisplaysUiController.swap()
    }

    private companion object {
        private const val TAG = "DisplaysSwapPresenter"
    }
}
