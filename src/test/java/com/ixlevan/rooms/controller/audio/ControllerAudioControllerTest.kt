/*
 * Sends AudioController a device report through CoreEvents that names the active speaker, another
 * device and a volume. It then changes the volume locally and toggles a speaker test. The listener
 * records selected speaker names, volume notifications and test toggles, and the assertions
 * compare them with what the report and the calls asked for.
 */
package com.ixlevan.rooms.controller.audio

import android.os.Looper
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * C22, H17: the speaker the host reports is in use with its volume; the controller's own volume change
 * is not sent back to it, and a speaker test reports the on/off it was asked for.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerAudioControllerTest {

    @Test
    fun reportedSpeakerVolumeAndTest() {
        val audio = AudioController()
        val selected = mutableListOf<String?>()
        val volumes = mutableListOf<Float>()
        val tests = mutableListOf<Boolean>()
        val listener = object : AudioEventListener { // held weakly: kept here to the end
            override fun onDevicesReset() {}
            override fun onSelectedDeviceChanged(type: DeviceType, info: IHardwareInfo?) { if (type == DeviceType.SPEAKER) selected.add(info?.name) }
            override fun onAvailableDevicesChanged(type: DeviceType, list: List<IHardwareInfo>?) {}
            override fun onDeviceTestingStatusChanged(type: DeviceType, toggle: Boolean) { tests.add(toggle) }
            override fun onVolumeChanged(type: DeviceType, volume: Float) { volumes.add(volume) }
            override fun onVolumeSet(type: DeviceType, volume: Int, isSettingVolume: Boolean) {}
            override fun onTestingDataUpdated(volume: Float) {}
        }
        audio.addListener(listener)

        // The reported volume 60 arrives as 0.6f, a value from 0 to 100 scaled to a range of 0 to
        // 1.
        CoreEvents.devices("speaker Room Speaker, Headset; volume 60")
        shadowOf(Looper.getMainLooper()).idle()
        // This local change to 0.3f adds nothing to volumes, which ends up holding only the
        // reported 0.6f.
        audio.updateVolume(DeviceType.SPEAKER, 0.3f, false)
        audio.updateDeviceTestingStatus(DeviceType.SPEAKER, true)
        audio.updateDeviceTestingStatus(DeviceType.SPEAKER, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Room Speaker", audio.getActivatedDevice(DeviceType.SPEAKER)?.name)
        // last is used because the selected speaker may be announced more than once, and only the
        // final one counts.
        assertEquals("Room Speaker", selected.last())
        assertEquals(listOf(0.6f), volumes)
        assertEquals(listOf(true, false), tests)
        audio.removeListener(listener)
    }
}
