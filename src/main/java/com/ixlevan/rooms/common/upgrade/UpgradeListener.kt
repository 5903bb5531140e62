/*
 * Every method has an empty default, so an implementer overrides only the stages it shows;
 * RoomsUpgradeHandler keeps a single registered callback.
 */
package com.ixlevan.rooms.common.upgrade

import com.ixlevan.rooms.platform.api.EAppUpgradeResult

/** Progress of an upgrade the user started; each listener overrides what it needs. */
interface UpgradeListener {
    fun onUpgradeStarted() {}

    fun onRoleUpgradeAvailable(role: ControllerRole) {}

    fun onUpgradeError(error: EAppUpgradeResult) {}

    fun onFirmwareRequired(minimumFirmware: String) {}
}
