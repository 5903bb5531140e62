/*
 * Shows or hides a preference according to the rooms settings view model, so the preference is
 * visible exactly when isSoftwareAudioProcessingHiden is false. Visibility is applied once at
 * construction and again on each delegate onUpdate. Each time, the optional visibilityCallback
 * receives the preference and its new visibility. The delegate is registered through
 * DelegateProxyFactory together with this lifecycle-aware object.
 */
package com.ixlevan.rooms.controller.setting.audio

import androidx.lifecycle.Lifecycle
import androidx.preference.Preference
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRoomsSettingsDelegate
import com.selvedex.core.rcv.IRoomsSettingsUiController
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.widget.LifecycleAwareBase
import com.ixlevan.rooms.controller.setting.PreferenceVisibilityCallback

internal class RoomsSettingsController(private val preference: Preference, lifecycle: Lifecycle, private val visibilityCallback: PreferenceVisibilityCallback? = null) : LifecycleAwareBase(lifecycle) {
    private var roomsSettingsUiController: IRoomsSettingsUiController = RoomsUiControllers.createRoomsSettingsUiController()
    private val delegate = object : IRoomsSettingsDelegate() {
        // Sync-up results are ignored; only onUpdate changes visibility.
        override fun onSyncUpSettings(error: IMeetingError?) {}

        override fun onUpdate() {
            refresh()
        }
    }

    init {
        // The delegate is set before the first refresh, so later updates from the controller reach
        // refresh.
        roomsSettingsUiController.setDelegate(DelegateProxyFactory.wrapRoomsSettingsDelegate(delegate, this))

        refresh()
    }

    private fun refresh() {
        val controller = roomsSettingsUiController
        val viewModel = controller.viewModel
        val visible = !viewModel.isSoftwareAudioProcessingHiden
        applyVisibility(visible)
    }

    private fun applyVisibility(visible: Boolean) {
        preference.isVisible = visible
        preference.run {
            // Reports the value read back from the preference after the assignment.
            visibilityCallback?.onVisibilityChanged(this, preference.isVisible)
        }
    }
}
