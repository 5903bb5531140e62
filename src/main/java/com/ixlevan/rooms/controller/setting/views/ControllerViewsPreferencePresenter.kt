/*
 * Decides whether the swap-monitor settings entry is shown by combining two conditions: the
 * multiple-displays controller's shouldShowViews and the SWAP_MONITOR feature gate. bind()
 * registers the inner delegate, wrapped with the view by DelegateProxyFactory, and subscribes to
 * the feature gate. Display loads and updates re-read shouldShowViews and AND it with the gate's
 * current compatibility. Gate callbacks AND their value with the controller's current answer. Both
 * paths end in view.setSwapEnabled, and nothing reaches the view until bind() has run.
 */
package com.ixlevan.rooms.controller.setting.views

import com.selvedex.core.rcv.EMultipleDisplaysAction
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMultipleDisplaysDelegate
import com.selvedex.core.rcv.IMultipleDisplaysUiController
import com.selvedex.core.rcv.IMultipleDisplaysViewModel
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature

class ControllerViewsPreferencePresenter(private val view: SwapControlView) {
    /**
     * Feature gate whose isCompatible() result and subscription value form the second half of the
     * visibility condition.
     */
    private val viewMode = GapFeature(FeatureCode.SWAP_MONITOR)

    private val uiController: IMultipleDisplaysUiController =
        RoomsUiControllers.createMultipleDisplaysUiController()

    private val delegate: DisplaysDelegate = DisplaysDelegate()

    private inner class DisplaysDelegate : IMultipleDisplaysDelegate() {
        override fun onUpdateDisplayInfo(
            controller: IMultipleDisplaysUiController?,
            action: EMultipleDisplaysAction?
        ) {
            Logger2.log(TAG, "(ControllerViewsPreferencePresenter.kt:34) onUpdateDisplayInfo $action")
            updateViewsVisible(controller)
        }

        override fun onLoadDisplayInfo(
            controller: IMultipleDisplaysUiController?,
            model: IMultipleDisplaysViewModel?
        ) {
            updateViewsVisible(controller)
        }

        override fun onError(
            controller: IMultipleDisplaysUiController?,
            action: EMultipleDisplaysAction?,
            e: IMeetingError?
        ) {
            // NOSONAR
        }

        private fun updateViewsVisible(controller: IMultipleDisplaysUiController?) {
            // A null controller counts as "don't show", so the entry is hidden whatever the
            // feature gate says.
            val show = controller?.shouldShowViews() ?: false
            Logger2.log(TAG, "(ControllerViewsPreferencePresenter.kt:55) updateViewsVisible $show")
            // Example: shouldShowViews true but isCompatible false gives setSwapEnabled(false).
            view.setSwapEnabled(show && viewMode.isCompatible())
        }
    }

    fun bind() {
        uiController.setDelegate(
            DelegateProxyFactory.wrapMultipleDisplaysDelegate(
                delegate,
                view
            )
        )
        // Runs whenever the gate reports. For example, a value of true while the controller
        // reports false still hides the entry.
        viewMode.subscribeCallback {
            view.setSwapEnabled(it && uiController.shouldShowViews())
        }
    }

    companion object {
        private const val TAG = "ControllerViewsPreferencePresenter"
    }
}
