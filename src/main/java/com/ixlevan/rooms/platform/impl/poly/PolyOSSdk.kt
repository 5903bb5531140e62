/*
 * Implements the platform for PolyOS devices. connectPlatform builds the PolyOsManager with two
 * callback objects. When the manager reports a connection, polyOSListener binds the system,
 * communication, audio and camera controllers, tells the platform listener it is ready, and then
 * sets the sleep timeout unless the room reports a controller device. polyAppCallBacks answers the
 * OS's app-state queries through DeviceStateController. App-state changes raised by that
 * controller are relayed to whichever OS listener is currently registered. connectPlatform must
 * run before any code that reads polyOsManager.
 */
package com.ixlevan.rooms.platform.impl.poly

import android.content.Context
import com.selvedex.uikit.util.Logger2
import com.poly.polyos.PolyOsListener
import com.poly.polyos.PolyOsManager
import com.poly.polyos.app.AppState
import com.poly.polyos.app.IPolyAppCallBacks
import com.poly.polyos.app.IPolyAppListener
import com.poly.polyos.room.DeviceType
import com.poly.polyos.settings.IPolySettingsService
import com.ixlevan.rooms.platform.api.EDeviceType
import com.ixlevan.rooms.platform.api.IAudioController
import com.ixlevan.rooms.platform.api.ICameraController
import com.ixlevan.rooms.platform.api.ICommunicationController
import com.ixlevan.rooms.platform.api.IDeviceStateController
import com.ixlevan.rooms.platform.api.IPlatform
import com.ixlevan.rooms.platform.api.ISystemController
import com.ixlevan.rooms.platform.api.internal.IAudioControllerInternal
import com.ixlevan.rooms.platform.api.internal.ICameraControllerInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformInternal
import com.ixlevan.rooms.platform.api.internal.IPlatformListener
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import com.ixlevan.rooms.platform.impl.device.DeviceDetector

class PolyOSSdk : IPlatform, IPlatformInternal {
    /**
     * A single slot: registering replaces the previous OS listener, and unregistering empties the
     * slot.
     */
    private var polyAppStateListener: IPolyAppListener? = null
    /**
     * Remembered so that a platform listener set after connection still receives onPlatformReady.
     */
    private var isPolyServiceConnected = false

    /**
     * Reading this before connectPlatform throws UninitializedPropertyAccessException.
     */
    private lateinit var polyOsManager: PolyOsManager
    private var audioController = AudioController()
    private val communicateController = CommunicationController()
    private var cameraController = CameraController()
    private val systemController = SystemController()
    /**
     * Looks up polyAppStateListener at each change, so changes made while no OS listener is
     * registered are dropped.
     */
    private var deviceStateController = DeviceStateController(object : IPolyAppListener {
        override fun onAppStateChanged(appState: AppState?) {
            polyAppStateListener?.onAppStateChanged(appState)
        }
    })

    /**
     *  Declared poly call backs , it will be registered to poly sdk
     */
    private val polyAppCallBacks = object : IPolyAppCallBacks {
        override fun getSettingsService(): IPolySettingsService? {
            // No settings service is supplied to the OS.
            return null
        }

        override fun getAppState(): AppState {
            Logger2.debug(TAG, "(PolyOSSdk.kt:33) getAppState enter")
            return deviceStateController.getAppState()
        }

        override fun registerAppStateListener(polyAppListener: IPolyAppListener) {
            Logger2.debug(TAG, "(PolyOSSdk.kt:42) registerAppStateListener enter $polyAppListener")
            polyAppStateListener = polyAppListener
        }

        override fun unRegisterAppStateListener(listener: IPolyAppListener?) {
            Logger2.debug(TAG, "(PolyOSSdk.kt:47) unRegisterAppStateListener enter $listener")
            // Clears the slot whatever listener is passed, including null.
            polyAppStateListener = null
        }
    }

    /**
     *  PolyOsListener, such as onConnectionChanged
     */
    private val polyOSListener = object : PolyOsListener {
        // A disconnect only clears the flag. Controllers keep their bound manager, and the
        // platform listener gets no notice.
        override fun onConnectionChanged(connected: Boolean) {
            Logger2.info(TAG, "(PolyOSSdk.kt:53) onConnectionChanged PolyOsListener is connected: $connected")
            isPolyServiceConnected = connected
            if (connected) {
                systemController.bind(
                        polyOsManager.systemService,
                        polyOsManager.roomService
                )
                communicateController.bind(polyOsManager)
                audioController.bind(polyOsManager)
                cameraController.attach(polyOsManager)
                // Readiness is signalled before initByDeviceType, so the listener may act before
                // the sleep timeout has been changed.
                platformListener?.onPlatformReady()
                initByDeviceType()
            }
        }
    }

    private var platformListener: IPlatformListener? = null
    /**
     * Setting a listener after connection fires onPlatformReady at once. Passing null just clears
     * the slot.
     */
    override fun setPlatformListener(listener: IPlatformListener?) {
        platformListener = listener
        if (isPolyServiceConnected) {
            listener?.onPlatformReady()
        }
    }

    /**
     * Only builds the manager; controllers are bound later, in polyOSListener.onConnectionChanged.
     */
    override fun connectPlatform(context: Context, asyncConnect: Boolean) {
        polyOsManager =
                PolyOsManager(context, polyAppCallBacks, polyOSListener)
    }

    override fun getDeviceType(): EDeviceType {
        // This result comes from DeviceDetector, while initByDeviceType decides from
        // roomService.deviceType, so the two can disagree.
        return if (DeviceDetector.isPolyStudio()) {
            EDeviceType.HOST
        } else {
            EDeviceType.CONTROLLER
        }
    }

    override fun getSystemControllerInternal(): ISystemControllerInternal {
        return systemController as ISystemControllerInternal
    }

    /**
     * No internal audio or camera controller is offered on this platform.
     */
    override fun getAudioControllerInternal(): IAudioControllerInternal? {
        return null
    }

    override fun getCameraControllerInternal(): ICameraControllerInternal? {
        return null
    }

    override fun getPlatformIdentify(): String {
        return IDENTIFY
    }

    override fun getSystemController(): ISystemController {
        return systemController as ISystemController
    }

    override fun getAudioController(): IAudioController {
        return audioController as IAudioController
    }

    override fun getCameraController(): ICameraController {
        return cameraController as ICameraController
    }

    override fun getDeviceStateController(): IDeviceStateController {
        return deviceStateController as IDeviceStateController
    }

    override fun getCommunicateController(): ICommunicationController {
        return communicateController as ICommunicationController
    }

    override fun dispose() {
        // Delegates to the default dispose of IPlatformInternal.
        super<IPlatformInternal>.dispose()
    }

    // Host devices must not fall asleep; controllers keep their sleep timeout
    private fun initByDeviceType() {
        val deviceType =
                polyOsManager.roomService?.deviceType
        // A null device type, when there is no room service, also counts as non-controller, so the
        // timeout is set whenever systemService exists.
        if (deviceType != DeviceType.CONTROLLER) {
            polyOsManager.systemService?.setSleepTimeOut(0)
        }
    }

    companion object {
        private const val TAG = "PolyOSSdk"
        private const val IDENTIFY = "poly"
    }
}
