/*
 * Gathers what the sharing panel shows and pushes it to a ShareInfoView: the current meeting id,
 * whether proximity-share info applies, and whether a pair code is shown. When a code is to be
 * shown, it uses the cached code if there is one. Otherwise it queries the setting, and the
 * callback reports the fetched code or an error.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import com.selvedex.core.rcv.IClientPairCodeUiController
import com.selvedex.core.rcv.IPairCodeSettingCallback
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.delegates.CallbackWrapper
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class PairCodePresenter(
    private val view: ShareInfoView
) {
    private val clientPairCodeUiController: IClientPairCodeUiController = RoomsUiControllers.createClientPairCodeUiController()
    /**
     * One callback is created on the first query and reused by later refreshes.
     */
    private val callbackFactory = lazy { PairCodeCallback() }

    fun refreshPairCode() {
        val meetingId = ControllerServiceLocator.meetingService.meetingState.getMeetingId()
        val canShowPairCode = clientPairCodeUiController.canShowPairCodeSetting()
        // Proximity info needs the feature compatibility check and the brand flag, and also needs
        // the pair-code setting to be showable.
        val proximityShareSettingEnabled = GapFeature(FeatureCode.PROXIMITY_SHARE).isCompatible()
                && BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE)
        val showProximityShareInfo = canShowPairCode && proximityShareSettingEnabled
        val showPairCode = clientPairCodeUiController.getPairCodeSetting()

        // Must call showSharingInfo() before showPairCode(), otherwise pairCodeController will be empty
        view.showSharingInfo(meetingId, showProximityShareInfo, showPairCode)

        if (!showPairCode) {
            return
        }

        val pairCode = clientPairCodeUiController.getPairCode()
        // A null or blank cached code starts a query. Any other code is shown at once, with no
        // query.
        if (pairCode.isNullOrBlank()) {
            val callback = CallbackWrapper.wrapPairCodeSettingCallback(getCallback(), view)
            clientPairCodeUiController.queryPairCodeSetting(callback)
        } else {
            view.showPairCode(pairCode)
        }
    }

    private fun getCallback() = callbackFactory.value

    private inner class PairCodeCallback : IPairCodeSettingCallback() {
        override fun onPairCodeAction(success: Boolean) {
            if (success) {
                // After a successful query, the code is read again from the controller rather than
                // passed in.
                view.showPairCode(clientPairCodeUiController.getPairCode())
            } else {
                view.showError()
            }
        }
    }
}
