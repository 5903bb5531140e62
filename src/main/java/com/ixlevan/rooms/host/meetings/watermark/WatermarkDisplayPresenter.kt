/*
 * Picks and shows a meeting watermark by following the host meeting service. start registers for
 * state changes and then handles the current state at once. Each move into an ongoing meeting
 * looks up the meeting's brand and asks the view to show that brand's watermark. An image file for
 * the brand in the documents bundle folder takes priority over the bundled drawables, and that
 * file is decoded off the main thread before it is set. stop only unregisters the listener.
 */
package com.ixlevan.rooms.host.meetings.watermark

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.config.CarrierProvider
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.meeting3.MeetingErrorListener
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.common.meeting3.getMeetingId
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class WatermarkDisplayPresenter(
    val view: WatermarkView
) : MeetingErrorListener {

    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {

        private const val TAG = "WatermarkDisplayP"
    }

    fun start() {
        HostServices.meetingService.addListener(this)
        handleCallState(HostServices.meetingService.meetingState)
    }

    override fun onStateChanged(oldState: MeetingState, newState: MeetingState) = handleCallState(newState)

    /**
     * Only the ongoing state does anything. The meeting ID is read from the service's current
     * state, and a null ID leaves the watermark unchanged.
     */
    private fun handleCallState(state: MeetingState) {
        if (state is MeetingState.Ongoing) {
            val meetingId = HostServices.meetingService.meetingState.getMeetingId()
            if (meetingId != null) {
                val activeMeetingUiController = RoomsUiControllers.createActiveMeetingUiController(meetingId)
                showWatermarkForBrand(activeMeetingUiController.getMeetingBrand())
            }
        }
    }


    private fun showWatermarkForBrand(brandId: String?) {
        Logger2.d(TAG, "(WatermarkDisplayPresenter.kt:51) setWaterMarkByBrandId " + "brandId: $brandId")
        // An unknown brand ID returns without touching the view.
        val brand = DynamicResourceService.getBrandByBrandId(brandId) ?: return
        if (!loadExternalWatermark(brand)) {
            // Without an external file, only the two listed carriers have bundled watermarks, and
            // any other brand shows none.
            val res = when (brand) {
                CarrierProvider.IXLEVAN -> R.drawable.watermark_primary_brand
                CarrierProvider.AVAYA -> R.drawable.watermark_secondary_brand
                else -> null
            }
            res?.let { view.setWatermarkResource(it) }
        }
    }

    // Uses a watermark image from the documents "bundle" folder when one exists for the brand.
    private fun loadExternalWatermark(brand: CarrierProvider): Boolean {
        // For example, a brand named IXLEVAN gives the path <documents bundle
        // folder>/watermark_ixlevan.
        val brandName = brand.name.lowercase()
        val platformFactory = PalFactoryImpl.getInstance()
        val fileStoragePath: String = platformFactory.getFileStorageProvider().getDocumentsPath("bundle")
        val watermarkPath = fileStoragePath + File.separator + "watermark_" + brandName
        if (File(watermarkPath).exists()) {
            // The file is decoded on the IO dispatcher, and only the drawable is handed to the
            // view on the main dispatcher.
            scope.launch {
                val bitmap = BitmapFactory.decodeFile(watermarkPath)
                val resources = BaseApplication.getAppContext().resources
                withContext(Dispatchers.Main) {
                    view.setWatermarkDrawable(BitmapDrawable(resources, bitmap))
                }
            }
            // True is returned as soon as the file exists, before decoding finishes, so the
            // bundled fallback is skipped for that brand.
            return true
        }
        return false
    }

    fun stop() {
        HostServices.meetingService.removeListener(this)
    }
}
