/*
 * Contract that VideoSettingPresenter drives: it shows the active and preferred camera,
 * auto-framing support and state, and auto-framing failures.
 */
package com.ixlevan.rooms.controller.setting.video

import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.AliveCheckable

interface CameraSettingView : AliveCheckable {

    fun showCameraName(activeCamera: IHardwareInfo?, preferCamera: IHardwareInfo?)

    fun updateAutoFraming(supportAutoFraming: Boolean, isOn: Boolean)

    fun onAutoFramingDenied()
}
