/*
 * Wraps one FeatureCode and reports whether the rooms feature-compatibility controller accepts its
 * code. At construction the object registers itself, through a DelegateProxyFactory proxy, as that
 * controller's delegate. Each time the controller calls onExchangedFeatureList, the value is
 * queried again and pushed to the single stored listener.
 */
package com.ixlevan.rooms.common.feature

import com.selvedex.core.rcv.IFeatureCompatibilityDelegate
import com.selvedex.core.rcv.IFeatureCompatibilityUiController
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder

class GapFeature(private val featureCode: FeatureCode) : IFeatureCompatibilityDelegate() {

    private val controller: IFeatureCompatibilityUiController =
        RoomsUiControllers.createFeatureCompatibilityUiController()
    private val readyChecker: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private var listener: FeatureCompatibilityListener? = null

    /**
     * Runs after controller and readyChecker are set, because the property initialisers above
     * execute first in declaration order.
     */
    init {
        controller.setDelegate(
            DelegateProxyFactory
                .wrapFeatureCompatibilityDelegate(this, readyChecker)
        )
    }

    fun isCompatible(): Boolean {
        val compatible = controller.isFeatureCompatible(featureCode.code)
        Logger2.d("GapFeature", "gap feature $featureCode compatible is $compatible")
        return compatible
    }

    /**
     * Sends the current value at once, then replaces any earlier listener, so only one listener is
     * ever kept.
     */
    fun setCompatibilityListener(listener: FeatureCompatibilityListener) {
        listener.onCompatibilityChanged(isCompatible())
        this.listener = listener
    }

    /**
     * With notifyNow false the lambda hears only later changes; the wrapper replaces any listener
     * set before.
     */
    fun subscribeCallback(notifyNow: Boolean = true, listener: (Boolean) -> Unit) {
        if (notifyNow) {
            listener(isCompatible())
        }
        this.listener = object : FeatureCompatibilityListener {
            override fun onCompatibilityChanged(compatible: Boolean) {
                listener(compatible)
            }
        }
    }

    override fun onExchangedFeatureList() {
        Logger2.d("GapFeature", "Enter")
        // Before any listener is set, this call only logs.
        listener?.onCompatibilityChanged(isCompatible())
    }
}
