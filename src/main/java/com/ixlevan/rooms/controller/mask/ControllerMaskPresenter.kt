/*
 * Connects the mask service to the mask screen: register subscribes and immediately replays the
 * cached info, and each change either shows the signage mask or closes the screen. Only enabled
 * info of type DS shows the mask. Disabled, null, typeless or other-typed info closes the screen,
 * and a missing title or content is shown as empty.
 */
package com.ixlevan.rooms.controller.mask

import com.selvedex.core.rcf.ControllerMaskInfo
import com.selvedex.core.rcf.ControllerMaskType
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

class ControllerMaskPresenter(private val view: ControllerMaskView) : MaskInfoService.MaskInfoListener {
    fun register() {
        ControllerServiceLocator.maskInfoService.registerListener(this)
        ControllerServiceLocator.maskInfoService.loadMaskInfo(this)
    }

    fun unregister() {
        ControllerServiceLocator.maskInfoService.unregisterListener(this)
    }

    override fun onMaskInfoChanged(info: ControllerMaskInfo?) {
        if (info?.enable == true) {
            showMaskForInfo(info)
        } else {
            view.close()
        }
    }

    private fun showMaskForInfo(info: ControllerMaskInfo) {
        info.type?.let {
            when (it) {
                ControllerMaskType.DS -> {
                    view.showMask(info.title.orEmpty(), info.content.orEmpty())
                    // Returning skips the close below; every other path ends in close.
                    return
                }
                else -> {
                }
            }
        }
        view.close()
    }
}
