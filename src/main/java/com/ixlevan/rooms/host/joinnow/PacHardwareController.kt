/*
 * Mirrors the host's active camera, microphone, speaker and speaker volume onto the personal
 * device controller. Construction registers this object with the camera and audio services and
 * immediately pushes the current values, so the remote side starts in sync. Later device and
 * volume callbacks push each change through the same send methods. Only volume sends carry a
 * callback, and it just logs the result.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.IHostPdUiController
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.host.audio.HostAudioService
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.camera.HostCameraService

/**
 * The class is responsible for transferring state from the RoomsHost side to the MobileRCV side
 */
internal class PacHardwareController(private val pdUiController: IHostPdUiController) :
    HostAudioService.HostAudioListener,
    HostCameraService.DeviceListener {

    private val uiScope: AliveCheckable =
        WeakDelegateHolder.fixedDelegate(true)

    private val callback = SpeakerVolumeCallback()

    /**
     * Read once from HostServices at construction, so the listeners stay registered on these
     * instances.
     */
    private val cameraSource = HostServices.cameraService
    private val audioSource = HostServices.audioService

    companion object {
        private const val TAG = "PacHardwareController"
    }

    /**
     * Listeners are added before the initial pushes, so a change that happens during construction
     * is still sent, even if that means sending the same value twice.
     */
    init {
        cameraSource.addDeviceListener(this)
        audioSource.addListener(this)

        sendCurrentCamera(cameraSource.activatedCamera)
        sendCurrentMicrophone(audioSource.activatedMicrophone)
        sendCurrentSpeaker(audioSource.activatedSpeaker)
        sendSpeakerVolume(audioSource.getVolume())
    }

    /**
     * A null device is passed through unchanged and logged as null.
     */
    override fun onDeviceChanged(device: IHardwareInfo?) {
        sendCurrentCamera(device)
    }

    override fun onMicDeviceChanged(device: IHardwareInfo?) {
        sendCurrentMicrophone(device)
    }

    override fun onSpeakerDeviceChanged(device: IHardwareInfo?) {
        sendCurrentSpeaker(device)
    }

    override fun onVolumeChanged(volume: Float) {
        sendSpeakerVolume(volume)
    }

    /**
     * The local callback shadows the field. A new wrapper around the same SpeakerVolumeCallback
     * and uiScope is built on every send.
     */
    private fun sendSpeakerVolume(volume: Float) {
        val message = "send volume : $volume"
        Logger.debug(TAG, message)

        val callback = CallbackWrapper.wrapPersonalDeviceActionCallback(callback, uiScope)
        pdUiController.setSpeakerVolume(volume, callback)
    }

    /**
     * Device sends take no callback, so their results are not observed here.
     */
    private fun sendCurrentMicrophone(device: IHardwareInfo?) {
        val message = "set microphone : ${device?.name}"
        Logger.debug(TAG, message)
        pdUiController.setCurrentMicrophone(device)
    }

    private fun sendCurrentSpeaker(device: IHardwareInfo?) {
        val message = "set speaker : ${device?.name}"
        Logger.debug(TAG, message)
        pdUiController.setCurrentSpeaker(device)
    }

    private fun sendCurrentCamera(device: IHardwareInfo?) {
        val message = "set camera : ${device?.name}"
        Logger.debug(TAG, message)
        pdUiController.setCurrentCamera(device)
    }

    /**
     * Nested rather than inner, so it holds no reference to the controller. TAG resolves to the
     * companion constant.
     */
    private class SpeakerVolumeCallback : IPersonalDeviceActionCallback() {
        override fun onAction(requestId: String?, isSucceed: Boolean) {
            val message = "sendSpeakerVolume: $isSucceed"
            Logger.debug(TAG, message)
        }
    }
}
