/*
 * Keeps a device list view filled with the available devices of one device type, read from the
 * shared audio controller. The type is lateinit and is set only by onDeviceTypeChanged, so that
 * call must come before onLoaded, onNameChanged or any listener callback. onLoaded pushes the
 * current list and then subscribes to changes, and onReset unsubscribes.
 */
package com.ixlevan.rooms.controller.setting.audio

import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.controller.audio.AudioController
import com.ixlevan.rooms.controller.audio.AudioEventListener
import com.ixlevan.rooms.controller.audio.AudioListener
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.setting.video.CameraListView
import com.ixlevan.rooms.controller.setting.video.VideoDeviceListener

internal class AudioDeviceListPresenter(val view: CameraListView) : VideoDeviceListener {

    companion object {
        private const val TAG = "ControllerSettingAudioListPresenter"
    }

    private val controller: AudioController = ControllerServiceLocator.audioService
    /**
     * Set only in onDeviceTypeChanged; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: DeviceType

    private val deviceListener: AudioEventListener = object : AudioListener {
        override fun onAvailableDevicesChanged(typeArg: DeviceType, list: List<IHardwareInfo>?) {
            // Drops updates for any other device type and null lists, so a microphone list never
            // receives speaker devices.
            if (type == typeArg && list != null) {
                onDeviceListUpdate(list)
            }
        }
    }

    override fun onDeviceTypeChanged(type: DeviceType) {
        this.type = type
    }

    override fun onLoaded() {
        // Pushes the current list before subscribing, so the view is filled even if no change
        // event ever arrives.
        controller.getAvailableDevices2(type)?.let {
            onDeviceListUpdate(it)
        }
        controller.addListener(deviceListener)
    }

    fun onDeviceListUpdate(cameraList: List<IHardwareInfo>) {
        Logger2.i(
            TAG,
            StringBuffer().append("(ControllerSettingAudioListPresenter.kt:39) onDeviceListUpdate ").append("enter")
                .toString()
        )
        // An empty list is logged and dropped, so the view keeps whatever list it showed before.
        if (cameraList.isEmpty()) {
            Logger2.w(
                TAG,
                StringBuffer().append("(ControllerSettingAudioListPresenter.kt:41) onDeviceListUpdate ")
                    .append("deviceList isNullOrEmpty").toString()
            )
            return
        }
        view.onCameraListUpdate(cameraList)
    }

    override fun onNameChanged(id: String) {
        // Whether selection succeeds or fails, the list is read again so the view matches the
        // controller's current selection.
        controller.setSelectedDevice(type, id) { success: Boolean ->
            if (!success) {
                // On failure the view's openCameraSettings runs first, then the refresh below.
                view.openCameraSettings()
            }
            controller.getAvailableDevices2(type)?.let {
                onDeviceListUpdate(it)
            }
        }
    }

    override fun onReset() {
        // Pairs with the addListener in onLoaded; without it the listener stays registered on the
        // shared controller.
        controller.removeListener(deviceListener)
    }
}
