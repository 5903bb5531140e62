/*
 * RoomsUpgradeHandler holds its listeners only weakly, so each must be kept alive elsewhere.
 */
package com.ixlevan.rooms.common.upgrade

import com.selvedex.core.rcv.EVerifyUpgradeResult

/** Result of comparing the host and controller app versions; role is null when nothing is due. */
interface UpgradeVerifyListener {
    fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?)
}
