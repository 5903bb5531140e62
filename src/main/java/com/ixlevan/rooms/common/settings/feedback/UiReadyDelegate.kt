/*
 * Wraps a ZipUploadListener so that zip and upload callbacks reach it only while a
 * WeakDelegateHolder, built from that listener and an AliveCheckable, reports itself valid. Each
 * of the three overrides checks isValid first and then calls the target with a null-safe call. If
 * either test fails, the callback is dropped without any error.
 */
package com.ixlevan.rooms.common.settings.feedback

import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder

// Forwards callbacks to the delegate only while its UI is ready.
class UiReadyDelegate(
    delegate: LogFileUiController.ZipUploadListener,
    uiReadyChecker: AliveCheckable
) : LogFileUiController.ZipUploadListener {

    private val uiGate = WeakDelegateHolder(delegate, uiReadyChecker)

    override fun onZipReady() {
        if (!uiGate.isValid()) return
        uiGate.target?.onZipReady()
    }

    override fun onUploadFileName(fileName: String) {
        if (!uiGate.isValid()) return
        uiGate.target?.onUploadFileName(fileName)
    }

    override fun onError2(ex: Exception) {
        if (!uiGate.isValid()) return
        uiGate.target?.onError2(ex)
    }
}
