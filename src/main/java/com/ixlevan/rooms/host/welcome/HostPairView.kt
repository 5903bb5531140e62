/*
 * View contract for the pair screen; only setPairStatus must be implemented, and the other
 * callbacks default to doing nothing.
 */
package com.ixlevan.rooms.host.welcome

import com.selvedex.uikit.base.AliveCheckable

interface HostPairView : AliveCheckable {

    fun showPairCode(pairCode: String) {}

    fun showPairCodeError() {}

    fun setPairStatus(pairStatus: HostPairStatus)

    fun showNoNetwork() {}

    fun hideNetworkError() {}

    fun onDeviceCodeVerified() {}

}
