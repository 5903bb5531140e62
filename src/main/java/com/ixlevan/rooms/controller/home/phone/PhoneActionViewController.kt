/*
 * Shows the home screen's phone button only while four switches are all on: the calling permission
 * from the call service, the PHONE_CALL gap feature, the brand's soft phone setting and the
 * ROOMS_SOFTPHONE beta flag. Each switch is read once in init and then kept current by its own
 * callback (onToggled, the GapFeature subscription, onConfigUpdated and SoftphoneFlagHandler),
 * which store the new value and recompute visibility through updateView. A click opens the phone
 * screen only when a network is present. release unregisters the resource, permission and feature
 * flag listeners added in init.
 */
package com.ixlevan.rooms.controller.home.phone

import android.app.Activity
import android.view.View
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag as BrandFeatureFlag
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.featureflag.FeatureFlag
import com.ixlevan.rooms.common.featureflag.FeatureFlagHandler
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.call.ToggleListener
import com.ixlevan.rooms.common.role.ClickThrottle
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.home.HomeButtonTracker
import com.ixlevan.rooms.controller.phone.ControllerPhoneActivity

class PhoneActionViewController(
    private val phoneActionView: View,
    private val activity: Activity
) : DynamicResourceService.DynamicResourceListener, ToggleListener {

    private val controller = ControllerServiceLocator.callService

    /**
     * Without a network the phone screen is not opened and a no-network dialog is shown instead,
     * so the tracker counts only actual opens.
     */
    private val clickListener = View.OnClickListener { view ->
        if (NetworkUtil.hasNetwork(view.context)) {
            ControllerPhoneActivity.show(activity)
            HomeButtonTracker.trackPhone()
        } else {
            AlertDialogs.showNoNetworkDialog(view.context)
        }
    }

    /**
     * The callback stores the new compatibility state, refreshes the muted state from the call
     * service only when the feature turns on, and then recomputes the button's visibility.
     */
    private val phoneCallFeature = GapFeature(FeatureCode.PHONE_CALL).apply {
        subscribeCallback {
            Logger.debug(TAG, "GapFeature PHONE_CALL changed $it")
            gapFeatureEnable = it
            if (gapFeatureEnable) {
                controller.updateMutedFromDetail()
            }
            updateView()
        }
    }

    private var isRCPhonePermissionEnable = false
    private var isBrandEnable = false
    private var gapFeatureEnable = false
    private var softphoneListener: SoftphoneFlagHandler
    private var isLdEnable = false

    init {
        ClickThrottle.setThrottledClickListener(phoneActionView, clickListener)
        DynamicResourceService.addListener(this)
        controller.registerPermissionListener(this)
        isRCPhonePermissionEnable = controller.voipCallingEnabled
        isBrandEnable = BrandConfigManager.getBoolean(BrandFeatureFlag.USE_SOFT_PHONE)
        gapFeatureEnable = phoneCallFeature.isCompatible()
        ControllerAnalytics.logRoomsPhonePermission(isRCPhonePermissionEnable)
        softphoneListener = SoftphoneFlagHandler()
        FeatureFlagManager.registerHandler(softphoneListener)
        isLdEnable = FeatureFlagManager.isBetaEnabled(FeatureFlag.ROOMS_SOFTPHONE)
        Logger.debug(TAG, "Init isRCPhonePermissionEnable:$isRCPhonePermissionEnable")
    }

    override fun onConfigUpdated(updated: Boolean) {
        // A false argument means the configuration did not change, so the stored brand value and
        // the view are left as they are.
        if (updated) {
            isBrandEnable = BrandConfigManager.getBoolean(BrandFeatureFlag.USE_SOFT_PHONE)
            updateView()
        }
    }

    override fun onThemeUpdated(updated: Boolean) {
    }

    override fun onToggled(isToggled: Boolean) {
        Logger.debug(TAG, "onCallPermissionChange $isToggled")
        isRCPhonePermissionEnable = isToggled
        updateView()
        // Logging again on every toggle keeps analytics in step with each change, matching the
        // starting value logged in init.
        ControllerAnalytics.logRoomsPhonePermission(isRCPhonePermissionEnable)
    }

    fun updateView() {
        Logger.debug(
            TAG,
            "Phone show check: gap:$gapFeatureEnable" +
                    " permission:$isRCPhonePermissionEnable isBrandEnable${isBrandEnable} isLdEnable: $isLdEnable"
        )
        // All four must be true: for example permission, gap feature and brand on but the beta
        // flag off gives false, and the button is set to GONE so it also frees its layout space.
        val isPhoneAvailable = isRCPhonePermissionEnable && gapFeatureEnable && isBrandEnable && isLdEnable

        phoneActionView.visibility = if (isPhoneAvailable) View.VISIBLE else View.GONE
        if (isPhoneAvailable) {
            // Call permissions are initialised on every check that passes, not only on the first
            // change from hidden to visible.
            controller.initCallPermissions()
        }
    }

    /**
     * DynamicResourceService listener is removed here.
     */
    fun release() {
        DynamicResourceService.removeListener(this)
        controller.unregisterPermissionListener(this)
        FeatureFlagManager.unregisterHandler(softphoneListener)
    }

    private inner class SoftphoneFlagHandler : FeatureFlagHandler {
        override fun getFlag(): FeatureFlag {
            return FeatureFlag.ROOMS_SOFTPHONE
        }

        override fun onHandleFeatureFlagEnableChanged(isEnabled: Boolean) {
            // Repeats of the current value are ignored, so the view is recomputed only on a real
            // change of the beta flag.
            if (isLdEnable == isEnabled) {
                return
            }
            isLdEnable = isEnabled
            updateView()
        }
    }

    companion object {
        private const val TAG = "PhoneActionViewController"
    }
}
