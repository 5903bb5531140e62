/*
 * Creates the controller's services once and exposes them as lateinit properties to the rest of
 * the controller, such as ControllerCallService, which reads the meeting, mask and control
 * services through it. Any property read before initServices throws
 * UninitializedPropertyAccessException.
 */
package com.ixlevan.rooms.controller.call

import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.settings.DeviceModelService
import com.ixlevan.rooms.controller.audio.AudioController
import com.ixlevan.rooms.controller.camera.ControllerCameraService
import com.ixlevan.rooms.controller.mask.MaskInfoService
import com.ixlevan.rooms.controller.pac.OutOfControlService

/**
 * Locator for controller service
 */
object ControllerServiceLocator {

    private var initialized = false

    lateinit var meetingService: MeetingService
        private set

    /**
     * JvmStatic gives Java callers static accessors; like audioService, roomsController and
     * outOfControlService, its setter is public.
     */
    @JvmStatic
    lateinit var maskInfoService: MaskInfoService

    lateinit var callService: ControllerCallService
        private set

    lateinit var deviceModelService: DeviceModelService
        private set

    lateinit var cameraService: ControllerCameraService
        private set

    lateinit var audioService: AudioController

    lateinit var roomsController: RoomsController

    lateinit var outOfControlService: OutOfControlService

    fun initServices() {
        // Later calls keep the existing instances instead of creating new ones.
        if (initialized) return
        meetingService = MeetingService()
        callService = ControllerCallService()
        cameraService = ControllerCameraService()
        audioService = AudioController()
        deviceModelService = DeviceModelService()
        outOfControlService = OutOfControlService()
        roomsController = RoomsController()
        maskInfoService = MaskInfoService()
        initialized = true
    }
}
