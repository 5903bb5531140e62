/*
 * Runs PassCodePresenter through two checks of the same request, the second made after a passcode
 * is written under the passcode key of the setting provider. It then verifies two typed entries
 * against that passcode. The view records each outcome as a label, and the final list shows the
 * whole sequence in order.
 */
package com.ixlevan.rooms.common.passcode

import android.os.Looper
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.base.dialog.InputDialog
import com.selvedex.uikit.base.setting.EditTextSettingItem
import com.selvedex.uikit.base.setting.SettingId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.Reference

/** Protected settings open at once while no passcode is set; once one is, only that passcode opens them. */
@RunWith(RobolectricTestRunner::class)
class PassCodeCheckTest {
    private val seen = mutableListOf<String>()
    private val view = object : PassCodeView {
        override fun showPassCodeDialog(request: PassCodeRequest) { seen += "ask" }
        override fun onVerified(fieldId: SettingId, inputDialog: InputDialog) { seen += "open $fieldId" }
        override fun onVerifyFailed(fieldId: SettingId, inputDialog: InputDialog) { seen += "refuse" }
        override fun onCancel(fieldId: SettingId) { seen += "open $fieldId" }
    }

    /**
     * Wraps the text in a setting item for the same setting id, which is the form in which
     * verifyPassCode takes the typed entry.
     */
    private fun typed(text: String) = EditTextSettingItem(
        SettingId.DEVICE_SETTINGS_ID, true, true, null, 0, 0, 0, text, 0, 0, 1, 25, 18, 0, '*'
    )

    @Test
    fun onlyTheSetPasscodeOpensProtectedSettings() {
        val presenter = PassCodePresenter(view)
        val request = PassCodeRequest(SettingId.DEVICE_SETTINGS_ID)
        presenter.checkPassCodePermission(request)

        RcvUiFactory.getSettingProvider().setString("passcode", "4711")
        presenter.checkPassCodePermission(request)
        val dialog = InputDialog.newInstance(typed(""))
        presenter.verifyPassCode(typed("1234"), false, dialog)
        presenter.verifyPassCode(typed("4711"), false, dialog)
        // Draining the looper lets any callbacks the presenter posted to the main thread run
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("open DEVICE_SETTINGS_ID", "ask", "refuse", "open DEVICE_SETTINGS_ID"), seen)
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
