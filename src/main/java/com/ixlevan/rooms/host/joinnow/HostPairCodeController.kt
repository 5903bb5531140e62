/*
 * Acts as the delegate of the host pair-code UI controller. connect() creates that controller once
 * and registers this object through a DelegateProxyFactory wrapper. After that, onShowPairCode()
 * caches the show state and code and forwards them to the single callback. The host Bluetooth
 * status is pushed to the controller only when it changes.
 */
package com.ixlevan.rooms.host.joinnow

import com.selvedex.core.rcv.IHostPairCodeDelegate
import com.selvedex.core.rcv.IHostPairCodeUiController
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder

class HostPairCodeController : IHostPairCodeDelegate() {
    private var controller: IHostPairCodeUiController? = null
    private val scope = WeakDelegateHolder.fixedDelegate(true)
    private var pairCodeCallback: ((Boolean, String?) -> Unit)? = null
    /**
     * The value is stored even before connect(); because the setter skips unchanged values, a
     * status set before the controller exists is not sent later unless it changes.
     */
    private var isHostBluetoothOn = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            controller?.broadcastHostBTStatus(value)
        }
    private var isShowingPairCode = false
    private var pairCode: String? = null

    fun connect() {
        if (controller != null) {
            return
        }
        val delegate = DelegateProxyFactory.wrapHostPairCodeDelegate(this, scope)
        val uiController = RoomsUiControllers.createHostPairCodeUiController()
        uiController.setDelegate(delegate)
        controller = uiController
    }

    fun broadcastBluetoothStatus(on: Boolean) {
        isHostBluetoothOn = on
    }

    fun isShowingPairCode() = isShowingPairCode

    fun getPairCode() = pairCode

    /**
     * False until connect() has created the controller.
     */
    fun isPairCodeSettingOn() = controller?.pairCodeSetting ?: false

    fun setPairCodeCallback(callback: ((Boolean, String?) -> Unit)?) {
        this.pairCodeCallback = callback
    }

    override fun onShowPairCode(isShowingPairCode: Boolean, pairCode: String?) {
        this.isShowingPairCode = isShowingPairCode
        this.pairCode = pairCode

        pairCodeCallback?.invoke(isShowingPairCode, pairCode)
    }
}
