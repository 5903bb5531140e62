/*
 * Video settings screen that shows a camera-name preference and an auto-framing switch, and hands
 * the work to a VideoSettingPresenter that reports back through CameraSettingView. A lifecycle
 * observer on the fragment enables auto framing on resume, disables it on pause unless attract
 * mode is active, and disables it and detaches the presenter on destroy. Flipping the switch never
 * changes it directly: the change is rejected, the network is checked, a passcode is requested,
 * and the passcode result asks the presenter for the opposite state. The switch only moves when
 * the presenter reports back. Tapping the camera preference opens a camera list fragment, and this
 * screen's title comes back when that fragment stops.
 */
package com.ixlevan.rooms.controller.setting.video

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.analytics.ExtendedTrackingEvent
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment
import com.ixlevan.rooms.controller.setting.ClickableStatePreference

class VideoSettingFragment : BaseSettingsFragment(), Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener, CameraSettingView, AliveCheckable, PassCodeDialogHelper.PassCodeCallback {

    override fun getPreferenceXmlResId(): Int {
        return R.xml.rooms_controller_video_preferences
    }

    /**
     * Created at construction with this fragment as its view, but it only listens for camera
     * changes after attach() in onViewCreated.
     */
    private val presenter = VideoSettingPresenter(this)

    /**
     * Lazy so that one observer instance is created and then registered with the fragment
     * lifecycle.
     */
    private val lifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                presenter.enableAutoFraming()
            }

            override fun onPause(owner: LifecycleOwner) {
                // While attract mode is active, pausing leaves auto framing enabled.
                if (ScreenSaverManager.isAttractModeActive) {
                    return
                }

                presenter.disableAutoFraming()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // release all resources when this fragment is destroyed
                presenter.disableAutoFraming()
                presenter.detach()
            }
        }
    }

    /**
     * Lateinit fields are assigned in bindPreferences and onViewCreated, so any presenter callback
     * that reaches this view before then would fail.
     */
    private lateinit var autoFramingGapFeature: GapFeature
    /**
     * Cached here so the gap-feature callback can combine the latest support flag with the feature
     * state.
     */
    private var autoFramingSupported = false

    private lateinit var cameraNamePreference: ClickableStatePreference
    private lateinit var autoFramingPreference: SwitchPreference
    private lateinit var passCodeView: PassCodeDialogHelper

    /**
     * Decides meeting state from the meeting service state, which differs from the presenter's
     * check for an active meeting UI controller.
     */
    private fun isInMeeting(): Boolean {
        val currentStatus = ControllerServiceLocator.meetingService.meetingState
        return currentStatus.isAtLeastJoined
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger2.debug(TAG, "onViewCreated enter")

        // Must run before presenter.attach(), which refreshes cameras and leads to callbacks that
        // touch these preferences.
        bindPreferences()
        val title = getString(R.string.video)
        setTitle(title)

        passCodeView = PassCodeDialogHelper(childFragmentManager, false)
        presenter.attach()

        // Add auto framing control for when the view created
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            presenter.enableAutoFraming()
        }

        // Added to the fragment lifecycle rather than the view lifecycle, so onDestroy detaches
        // the presenter only when the fragment itself is destroyed.
        lifecycle.addObserver(lifecycleObserver)
    }

    private fun bindPreferences() {
        cameraNamePreference = findPreferenceByResId(R.string.rooms_call_camera) as ClickableStatePreference
        autoFramingPreference = findPreferenceByResId(R.string.rooms_general_hello_glip_auto_framing) as SwitchPreference

        // Bind auto framing gap feature
        autoFramingGapFeature = GapFeature(FeatureCode.AUTO_FRAMING).apply {
            // The switch is visible only when the feature is enabled and the last reported camera
            // supports auto framing, the same rule updateAutoFraming applies.
            subscribeCallback { enabled ->
                autoFramingPreference.isVisible = enabled && autoFramingSupported
            }
        }

        // The preference starts with the "no camera available" off summary until the presenter
        // reports a camera list.
        showNoCameraAvailable()
        autoFramingPreference.onPreferenceChangeListener = this
        cameraNamePreference.onPreferenceClickListener = this
    }

    private fun openCameraSettings() {
        // open the camera list page
        val fm = parentFragmentManager
        // The title changes to the camera selection title here and is set back by the stop
        // observer attached in findOrCreateCameraFragment.
        showFragment(findOrCreateCameraFragment(fm), true, TAG_CAMERA)
        val title = getString(R.string.select_camera)
        setTitle(title)
    }

    /**
     * An existing fragment found by tag is reused after pending transactions are flushed. Only a
     * newly created fragment gets the observer that restores the title.
     */
    private fun findOrCreateCameraFragment(fm: FragmentManager): Fragment {
        var fragment = fm.findFragmentByTag(TAG_CAMERA)
        if (fragment != null) {
            fm.executePendingTransactions()
        } else {
            fragment = CameraSettingFragment()
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    // The isAlive guard avoids calling getString and setTitle once this fragment
                    // is gone, since getString throws on a fragment with no host.
                    if (isAlive) {
                        val title = getString(R.string.video)
                        setTitle(title)
                    }
                }
            })
        }
        return fragment
    }

    private fun showNoCameraAvailable() {
        val unavailableStr = getString(R.string.none_camera_available)
        cameraNamePreference.setOffSummary(unavailableStr)
    }

    /**
     * Example: active A and preferred B, with B connected, shows B's name with the text hidden. If
     * B is disconnected, A's name stays and the "preferred unavailable" on summary is shown. If
     * the active camera has no name, the summary text is shown and the preference is disabled.
     */
    override fun showCameraName(activeCamera: IHardwareInfo?, preferCamera: IHardwareInfo?) {
        val ids = "${activeCamera?.getId()} ,${preferCamera?.getId()} "
        Logger2.info(TAG, "showCameraName $ids")
        val activeDeviceName = activeCamera?.getName()
        var displayName = activeDeviceName
        if (activeDeviceName.isNullOrEmpty()) {
            cameraNamePreference.setTextVisible(true)
        } else {
            if (preferCamera != null && activeCamera?.getId() != preferCamera.getId()) {
                if (preferCamera.isConnected()) {
                    displayName = preferCamera.getName()
                    cameraNamePreference.setTextVisible(false)
                } else {
                    val offStatusText = getString(R.string.preferred_camera_unavailable, preferCamera.getName())
                    cameraNamePreference.setOnSummary(offStatusText)
                    cameraNamePreference.setTextVisible(true)
                }
            } else {
                cameraNamePreference.setTextVisible(false)
            }
        }

        // With no active camera name the preference is disabled, so the camera list cannot be
        // opened.
        cameraNamePreference.isEnabled = !activeDeviceName.isNullOrEmpty()
        cameraNamePreference.setTitle(displayName)
    }

    override fun updateAutoFraming(support: Boolean, isOn: Boolean) {
        Logger2.debug(TAG, "updateAutoFraming support:$support isOn:$isOn")
        autoFramingSupported = support
        val isCompatible = autoFramingGapFeature.isCompatible()
        val visible = support && isCompatible
        autoFramingPreference.isVisible = visible
        // The checked state is only written when the camera supports auto framing, so a hidden
        // switch keeps its last value.
        if (support) {
            autoFramingPreference.isChecked = isOn
        }
    }

    override fun onAutoFramingDenied() {
        autoFramingPreference.isChecked = !autoFramingPreference.isChecked
        AlertDialogs.show(
            requireContext(),
            R.string.rooms_action_ok,
            R.string.rooms_settings_video_hardware_ptz_status_failure_description
        )
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        openCameraSettings()
        return true
    }

    /**
     * Always returns false, so the switch never takes the user's value directly. If the network
     * check returns false, no passcode is requested and nothing changes.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // stop going further
        if (AppUtil.checkNetworkOrShowDialog(requireContext())) {
            passCodeView.requestPassCode(
                PassCodeRequest(
                    SettingId.AUTO_FRAMING_ID,
                    true
                ),
                this
            )
        }
        return false
    }

    override fun onVerifyResult(fieldId: SettingId, verified: Boolean) {
        // toggle auto framing
        if (fieldId == SettingId.AUTO_FRAMING_ID) {
            // The switch was not changed by onPreferenceChange, so the inverse of its current
            // state is the requested value. For example, a checked switch leads to
            // changeAutoFraming(false).
            presenter.changeAutoFraming(!autoFramingPreference.isChecked)
        }
    }

    /**
     * The tracking event name is chosen from the meeting state at the moment the toolbar config is
     * built.
     */
    override fun buildToolbarConfig(): ExtendedTrackingEvent {
        return ExtendedTrackingEvent(
            "Setting",
            if (isInMeeting()) {
                "RCV_RoomsController_inMeetingVideoSetting"
            } else {
                "RCV_RoomsController_homeVideoSetting"
            }
        )
    }

    companion object {
        private const val TAG = "ControllerVideoSettingFragment"
        private const val TAG_CAMERA = "ControllerCameraSettingsFragment"
    }
}
