/*
 * Shows a dialog for the active camera with an auto-framing switch and a container that holds
 * either the manual PTZ panel or a blank placeholder. PtzControlPresenter reports camera list and
 * auto-framing changes back through the PtzControlView callbacks, and the switch sends requests
 * the other way after a network check. While auto framing is on, the container holds
 * PtzEmptyFragment; otherwise it holds the cached PtzPanelFragment. onViewCreated starts listening
 * and takes control of the auto-framing settings, and onDestroyView undoes both.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.selvedex.uikit.util.AlertDialogs
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.loginsight.LogInsightActions
import com.ixlevan.rooms.common.loginsight.LogInsightManager
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.banner.BaseEventBannerFragment
import com.ixlevan.rooms.platform.impl.device.isActionSupported

class PtzControlFragment: BaseEventBannerFragment(),
    ProviderHolder, PtzControlView, PtzPanelFragment.VideoStateListener {

    override fun getProvider(): TrackingEvent = TrackingEvent("Meeting", "RCV_RoomsController_PtzPanel")
    private var autoFramingSwitch: Switch? = null
    /**
     * Whether the activated camera supports auto framing; it is combined with the feature flag
     * wherever the auto-framing row's visibility is set.
     */
    private var autoFramingActive = false
    private var ptzPanel: PtzPanelFragment? = null
    private var titleView: TextView? = null
    private var autoFramingGroup: Group? = null
    private var presenter = PtzControlPresenter(this)
    private val autoFramingFeature = GapFeature(FeatureCode.AUTO_FRAMING)

    /**
     * Lazily builds and caches the PTZ panel.
     */
    private fun obtainPtzPanel(): PtzPanelFragment? {
        if (ptzPanel == null) {
            ptzPanel = PtzPanelFragment().also {
                it.setVideoStateListener(this)
            }
        }
        return ptzPanel
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.ptz_control_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleText(getString(R.string.ptzDialogTitle))
        setMessageText(getString(R.string.ptzDialogSubtitle))
        titleView = view.requireViewById(R.id.cameraNameText)
        autoFramingSwitch = view.requireViewById(R.id.autoFramingSwitch)
        autoFramingGroup = view.requireViewById(R.id.autoFramingGroup)
        // A click has already flipped isChecked, so on a failed network check it is flipped back
        // and no request is sent.
        autoFramingSwitch?.setOnClickListener {
            val context = requireContext()
            if (!AppUtil.checkNetworkOrShowDialog(context)) {
                autoFramingSwitch?.apply {
                    isChecked = !isChecked
                }
                return@setOnClickListener
            }
            val isChecked = (it as Switch).isChecked
            presenter.setPtzEnabled(isChecked)
            // Turning auto framing on hides the manual controls behind the placeholder; turning it
            // off brings the PTZ panel back.
            if (isChecked) {
                updateActionVisibility()
            } else {
                onSubmit()
            }
        }

        // The row shows only if both the feature and the camera allow auto framing; whichever of
        // this callback and onCameraListUpdated fires later uses the other's latest value.
        autoFramingFeature.subscribeCallback { isCompatible ->
            autoFramingGroup?.let { group ->
                group.isVisible = isCompatible && autoFramingActive
            }
        }
        // start registers the listener and pushes the current auto-framing state, which may swap
        // the container content at once.
        presenter.start()
        presenter.acquireControl()
        LogInsightManager.attachFragmentLogging(this)
    }

    /**
     * Setting isChecked from code fires no click listener, so the state is not sent back to the
     * presenter; temp is ignored here.
     */
    override fun updatePtzState(enabled: Boolean, temp: Boolean) {
        autoFramingSwitch?.isChecked = enabled
        if (enabled) {
            updateActionVisibility()
        } else {
            onSubmit()
        }
        LogInsightActions.instance.logBooleanFlag(enabled)
    }

    /**
     * Called when the auto-framing request fails, so the switch is flipped back to its previous
     * position.
     */
    override fun onPtzUnavailable() {
        autoFramingSwitch?.apply {
            isChecked = !isChecked
        }
        val context = requireContext()
        AlertDialogs.showAlertDialog(
            context,
            R.string.ptzUnavailableTitle,
            R.string.ptzUnavailableMessage
        )
    }

    override fun onCameraListUpdated(cameras: List<IHardwareInfo>) {
        // An empty list, or one with no activated camera, closes the dialog.
        if (cameras.isEmpty()) {
            dismiss()
        }
        cameras.firstOrNull { it.isActivated }?.let {
            autoFramingActive =
                it.isActionSupported(EHardwareActiontype.CAMERA_AUTO_FRAMING)
            autoFramingGroup?.let { group ->
                group.isVisible = autoFramingActive && autoFramingFeature.isCompatible()
            }
            titleView?.text = it.name ?: ""
        } ?: run {
            dismiss()
        }
    }

    override fun onPositiveClick() {
        dismiss()
    }

    override fun onDestroyView() {
        // Undoes acquireControl and start from onViewCreated.
        presenter.releaseControl()
        presenter.dispose()
        super.onDestroyView()
    }

    private fun onSubmit() {
        // Puts the same cached panel into the container each time. State-loss commits avoid the
        // IllegalStateException a plain commit throws when this runs from a presenter callback
        // after the state has been saved.
        obtainPtzPanel()?.let { fragment ->
            childFragmentManager.beginTransaction()
                .replace(R.id.ptzPanelContainer, fragment, "PtzPanelFragment").commitAllowingStateLoss()
        }
    }

    private fun updateActionVisibility() {
        childFragmentManager.beginTransaction()
            .replace(R.id.ptzPanelContainer, PtzEmptyFragment(),
                "PtzEmptyFragment").commitAllowingStateLoss()
    }

    companion object
}
