/*
 * Declares what the general settings screen must offer its presenter: one show method per toggle,
 * one per upgrade error kind, role and firmware notices, and the mic permission warning. It
 * extends AliveCheckable, whose isAlive the presenter's upgrade listeners check before calling in.
 */
package com.ixlevan.rooms.controller.setting.general

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.upgrade.ControllerRole

interface GeneralSettingView : AliveCheckable {
    fun showAutoStart(autoStart: Boolean)
    fun showAutoStop(autoStop: Boolean)
    fun showAutoAccept(autoAccept: Boolean)
    fun showDoNotDisturb(doNotDisturb: Boolean)
    fun showScreenSaverEnable(enabled: Boolean)
    fun showScreenSaverError()
    fun showSilentMode(silentMode: Boolean)
    fun showVoiceCommandEnabled(enabled: Boolean)
    fun showPrivateMeeting(privateMeeting: Boolean)
    fun showHideHostName(hideHostName: Boolean)
    /**
     * canShow receives whether the pair code setting may be shown, and isShow the stored setting
     * value.
     */
    fun showPairCodeSetting(canShow: Boolean, isShow: Boolean)
    fun showMinimumFirmware(minimumFirmware: String)
    fun showDownloadError()
    fun showDeviceNotReadyError()
    fun showContactSupportError()
    fun showPackageInvalidError()
    fun showUpgradeError()
    fun onRoleChanged(role: ControllerRole)
    /**
     * inProgress is the upgrade manager's canUpgrade answer at the moment verification reported in.
     */
    fun showUpgradeRole(role: ControllerRole?, inProgress: Boolean)
    fun showMicPermissionError(show: Boolean)
}
