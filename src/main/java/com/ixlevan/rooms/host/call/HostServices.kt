/*
 * Holds one instance of each host service, all created by init from the given context. Every
 * property is lateinit, so reading one before init has run throws. The BLE accessors go through
 * the connection service, whose controllers are exposed under the proximity-share and
 * communication service types.
 */
package com.ixlevan.rooms.host.call

import android.content.Context
import com.ixlevan.rooms.common.meeting.join.MeetingService
import com.ixlevan.rooms.common.settings.DeviceModelService
import com.ixlevan.rooms.host.audio.HostAudioService
import com.ixlevan.rooms.host.camera.HostCameraService
import com.ixlevan.rooms.host.joinnow.BleConnectionService
import com.ixlevan.rooms.host.joinnow.PacCommunicationService
import com.ixlevan.rooms.host.joinnow.ProximityShareService

/**
 * 单例管理各类服务
 */
object HostServices {

    /**
     * BlueTooth蓝牙服务
     */
    lateinit var bleConnectionService: BleConnectionService

    /**
     * 通信服务
     */
    @JvmStatic
    lateinit var communicationService: HostCommunicationService
        /**
         * Only init assigns these; bleConnectionService and audioService keep public setters.
         */
        private set

    /**
     * 会议服务
     */
    @JvmStatic
    lateinit var meetingService: MeetingService
        private set

    /**
     * 会中服务
     */
    lateinit var inMeetingService: InMeetingService
        private set

    /**
     * MultiDisplay控制
     */
    lateinit var multiDisplayService: MultiDisplayService
        private set

    /**
     * 呼叫管理
     */
    lateinit var callService: HostCallService
        private set

    /**
     * 音频管理
     */
    lateinit var audioService: HostAudioService

    /**
     * 摄像头管理
     */
    lateinit var cameraService: HostCameraService
        private set

    /**
     * 设置管理
     */
    private lateinit var settingsManager: DeviceModelService

    /**
     * The communication service's init calls this, so bleConnectionService must already be set.
     */
    fun getBleEventHub(): ProximityShareService {
        return bleConnectionService.getPacController()
    }

    fun getBleDeviceService(): PacCommunicationService {
        return bleConnectionService.getSpeakerTestPlayer()
    }

    fun init(context: Context) {
        // Created first because constructing HostCommunicationService on the next line reads the
        // BLE event hub; calling init again replaces every instance.
        bleConnectionService = BleConnectionService(context)
        communicationService = HostCommunicationService()
        meetingService = MeetingService()
        inMeetingService = InMeetingService()
        multiDisplayService = MultiDisplayService(context)
        callService = HostCallService()
        audioService = HostAudioService(context)
        cameraService = HostCameraService()
        settingsManager = DeviceModelService()
    }
}
